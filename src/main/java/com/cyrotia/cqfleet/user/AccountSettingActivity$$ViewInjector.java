/*
 * Binds the account settings screen to its activity: inject stores the change-phone button in
 * mChangePhone and routes clicks on both buttons to the activity's changePhone and changePsw,
 * while reset clears the stored field.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

public class AccountSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountSettingActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the text names the field and method in
    // that failure message.
    view = finder.findRequiredView(source, R.id.change_phone, "field 'mChangePhone' and method 'changePhone'");
    target.mChangePhone = (FullListHorizontalButton)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.changePhone();
      }
    });
    view = finder.findRequiredView(source, R.id.change_psw, "method 'changePsw'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.changePsw();
      }
    });
  }

  /**
   * Only the field is cleared, and the click listeners stay on the views.
   */
  public static void reset(AccountSettingActivity target) {
    target.mChangePhone = null;
  }
}
