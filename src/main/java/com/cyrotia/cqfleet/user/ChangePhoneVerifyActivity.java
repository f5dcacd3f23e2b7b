/*
 * Verifies the current mobile number before it can be changed. The user enters a code in the
 * embedded GetVerifyFragment. next checks the network and that the code is non-empty, then sends
 * the number and code to UserWebService.validCode while a blocking dialog is shown. On success the
 * new-phone screen starts under request code 2130, and when it returns OK this activity also
 * returns OK and closes.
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
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.setting.Constants;
import com.cyrotia.cqfleet.setting.GetVerifyFragment;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.ValidCodeTask;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

/**
 * 修改手机号验证
 */
public class ChangePhoneVerifyActivity extends BaseActivity {

  @InjectView(R.id.phone_num)
  FullListHorizontalButton mPhoneNum;
  private GetVerifyFragment mGetVerifyFragment;
  /**
   * Read once in onCreate from the login data, and used for both the title and the validCode
   * request.
   */
  private String mMobileNo;
  /**
   * Holds the code read from the fragment when next is tapped.
   */
  private String mVerifyCode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_phone_verify);
    ButterKnife.inject(this);
    bindHeaderView();
    setLeftTitle();
    // The inherited mBlockDialog is created here, before next can show it.
    mBlockDialog = new BlockDialog(mActivity);
    mMobileNo = AppHelper.getInstance()
        .getUserData()
        .getLoginUserData()
        .getUserMobile();
    mPhoneNum.setTitleText(MyTextUtils.formatMobileNo(mMobileNo));
    // The fragment comes from the layout, so it exists only after setContentView. It gets the
    // current mobile and the request type that is later sent to validCode.
    mGetVerifyFragment = (GetVerifyFragment) getFragmentManager().findFragmentById(R.id.verify_fragment);
    mGetVerifyFragment.setMobileNumber(mMobileNo);
    mGetVerifyFragment.setReqType(Constants.INVALIDATION_TYPE_UPDATE_BIND_MOBILE);
  }

  @OnClick(R.id.next)
  void next() {
    verifyMobile();
  }

  private void verifyMobile() {
    if (!AppHelper.getInstance()
        .getNetworkManager()
        .isNetworkConnected()) {
      ToastUtils.showError(mActivity);
      return;
    }
    mVerifyCode = mGetVerifyFragment.getCode();
    // Only a zero-length code is rejected here, with a toast asking for the code, and no request
    // is sent.
    if (mVerifyCode.isEmpty()) {
      ToastUtils.showFailure(mActivity, getString(R.string.input_confirm_num));
      return;
    }
    // Every callback branch dismisses the dialog, so it stays up until the server answers or the
    // call fails.
    mBlockDialog.show();
    UserWebService.getInstance()
        .validCode(true,
            mMobileNo,
            mVerifyCode,
            Constants.INVALIDATION_TYPE_UPDATE_BIND_MOBILE,
            new MyAppServerCallBack<ValidCodeTask.ResJO>() {
              @Override public void onSucceed(ValidCodeTask.ResJO data) {
                mBlockDialog.dismiss();
                ActivityNav.user()
                    .startUptPhoneNewPhoneActivityForResult(mActivity, 2130);
              }

              // onError carries a server-side error whose message is shown, while onFailed below
              // handles a thrown error and shows a generic error toast.
              @Override public void onError(int errorCode, String message) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, message);
              }

              @Override public void onFailed(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
              }
            });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 2130:
          // Passes the success back to the caller, such as the account settings screen waiting on
          // request 2129, which then reloads the number.
          setResult(Activity.RESULT_OK);
          finish();
          break;
      }
    }
  }
}
