/*
 * Wires UpdateLoginPawActivity's views through ButterKnife. inject looks up each id in source,
 * casts the view into the matching target field and attaches the done click; reset drops the field
 * references. inject must run after the layout holding these ids is in place.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

/**
 * Binds the number and both password fields and routes clicks on done_btn to done(); reset clears
 * only the fields.
 */
public class UpdateLoginPawActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateLoginPawActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in source, so a
    // renamed layout id is reported here.
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (TextView)view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPas'");
    target.mLoginPas = (EditText)view;
    view = finder.findRequiredView(source, R.id.login_password_confirm, "field 'mLoginPasConfirm'");
    target.mLoginPasConfirm = (EditText)view;
    view = finder.findRequiredView(source, R.id.done_btn, "method 'done'");
    // The listener keeps a reference to target, so the button still reaches the activity after
    // reset.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.done();
      }
    });
  }

  public static void reset(UpdateLoginPawActivity target) {
    target.mPhoneNum = null;
    target.mLoginPas = null;
    target.mLoginPasConfirm = null;
  }
}
