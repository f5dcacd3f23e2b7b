/*
 * Binds the list view of CommonStringListEditActivity and makes a click on the header right title
 * call done. reset nulls only the list, because the title is bound to a method and has no field.
 */
package com.cyrotia.cqfleet.comm;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class CommonStringListEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonStringListEditActivity target, Object source) {
    target.mList = (ListView) finder.findRequiredView(source, R.id.string_list, "field 'mList'");
    View view;
    // The description names only the method, because this view is not stored in any field.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'done'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.done();
        }
      });
  }

  public static void reset(CommonStringListEditActivity target) {
    target.mList = null;
  }
}
