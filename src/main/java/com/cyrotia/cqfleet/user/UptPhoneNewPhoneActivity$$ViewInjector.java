/*
 * Wires UptPhoneNewPhoneActivity's views when ButterKnife.inject(this) runs in its onCreate; the
 * new-number field is looked up by id in source and assigned directly, which needs the field to be
 * non-private.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

/**
 * Binds the new-number box and routes clicks on done_btn to done(); reset clears only the field.
 */
public class UptPhoneNewPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UptPhoneNewPhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_phone_edit, "field 'mNewPhoneEdit'");
    target.mNewPhoneEdit = (EditText)view;
    // findRequiredView stops with an error if the layout lacks the id, so the layout must contain
    // both new_phone_edit and done_btn.
    view = finder.findRequiredView(source, R.id.done_btn, "method 'done'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.done();
      }
    });
  }

  public static void reset(UptPhoneNewPhoneActivity target) {
    target.mNewPhoneEdit = null;
  }
}
