/*
 * Binds the phone-change verification screen: inject stores the phone row in mPhoneNum and sends
 * clicks on the next button to the activity's next method, and reset clears the stored field.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

public class ChangePhoneVerifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePhoneVerifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (FullListHorizontalButton)view;
    // The next button is bound only for its click, so no field keeps it.
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.next();
      }
    });
  }

  public static void reset(ChangePhoneVerifyActivity target) {
    target.mPhoneNum = null;
  }
}
