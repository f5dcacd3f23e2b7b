/*
 * Shows the account security screen, with the logged-in user's mobile number, formatted, as the
 * hint on the change-phone button, and buttons that open the change-phone and change-password
 * flows. The change-phone flow is started for a result under request code 2129. On an OK result
 * the number is read again from the login data and redrawn, so the hint follows a successful
 * change.
 */
package com.cyrotia.cqfleet.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

/**
 * 帐号安全
 */
public class AccountSettingActivity extends BaseActivity {

  @InjectView(R.id.change_phone)
  FullListHorizontalButton mChangePhone;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_setting);
    // Injection must follow setContentView, because mChangePhone is used a few lines below.
    ButterKnife.inject(this);
    bindHeaderView();
    setLeftTitle();
    String mobile = AppHelper.getInstance()
        .getUserData()
        .getLoginUserData()
        .getUserMobile();
    mChangePhone.setHintText(MyTextUtils.formatMobileNo(mobile));
  }

  @OnClick(R.id.change_phone)
  void changePhone() {
    ActivityNav.user()
        .startChangePhoneVerifyActivityForResult(mActivity, 2129);
  }

  @OnClick(R.id.change_psw)
  void changePsw() {
    ActivityNav.user()
        .startUpdateLoginPawActivity(mActivity, false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result leaves the old hint in place.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 2129:
          String mobile = AppHelper.getInstance()
              .getUserData()
              .getLoginUserData()
              .getUserMobile();
          mChangePhone.setHintText(MyTextUtils.formatMobileNo(mobile));
          break;
      }
    }
  }
}
