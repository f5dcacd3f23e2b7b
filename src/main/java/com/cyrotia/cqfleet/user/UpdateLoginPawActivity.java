/*
 * Lets the logged-in user set a new login password after proving control of the stored mobile
 * number. onCreate reads that number from the login user data, shows it masked and hands it to the
 * embedded GetVerifyFragment, which sends and holds the code. done() then checks, in order, the
 * code, both password fields, their equality and the password rule, and stops at the first failure
 * with a toast. Only when all checks pass does it block the screen and call uptPsw with the
 * number, the code and the new password.
 */
package com.cyrotia.cqfleet.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.setting.Constants;
import com.cyrotia.cqfleet.setting.GetVerifyFragment;
import com.cyrotia.cqfleet.util.MyRegExUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.UptPswTask;
import com.cyrotia.cqfleet.widget.BlockDialog;

/**
 * 修改登录密码：验证码发到当前登录手机号，再设置新密码
 */
public class UpdateLoginPawActivity extends BaseActivity {

  @InjectView(R.id.phone_num)
  TextView mPhoneNum;
  @InjectView(R.id.login_password)
  EditText mLoginPas;
  @InjectView(R.id.login_password_confirm)
  EditText mLoginPasConfirm;
  private GetVerifyFragment mGetVerifyFragment;
  private String mMobileNo;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_login_paw);
    ButterKnife.inject(this);
    bindHeaderView();
    setHeaderTitle(IntentExtra.isForgetActivity(getIntent()) ? "忘记密码" : "修改登录密码");
    setLeftTitle();
    mBlockDialog = new BlockDialog(mActivity);
    // The number always comes from the saved login user, also when the intent selects the 忘记密码
    // title; the same value is masked for display, given to the fragment and later sent with
    // uptPsw.
    mMobileNo = getAppHelper().getUserData().getLoginUserData().getUserMobile();
    mPhoneNum.setText(MyTextUtils.formatMobileNo(mMobileNo));
    mGetVerifyFragment = (GetVerifyFragment) getFragmentManager().findFragmentById(R.id.verify_fragment);
    mGetVerifyFragment.setMobileNumber(mMobileNo);
    mGetVerifyFragment.setReqType(Constants.INVALIDATION_TYPE_UPT_OR_FORGET_PSW);
  }

  @OnClick(R.id.done_btn)
  void done() {
    String code = mGetVerifyFragment.getCode();
    if (code.isEmpty()) {
      ToastUtils.showFailure(mActivity, getString(R.string.input_confirm_num));
      return;
    }
    String pas = mLoginPas.getText().toString();
    String pasConfirm = mLoginPasConfirm.getText().toString();
    // Same checks and order as FirstSetPasswordActivity.
    if (MyTextUtils.isEmpty(pas) || MyTextUtils.isEmpty(pasConfirm)) {
      ToastUtils.show(mActivity, "请输入密码");
      return;
    }
    if (!pas.equals(pasConfirm)) {
      ToastUtils.show(mActivity, "两次输入不一致");
      return;
    }
    // The keyboard closes only once both fields are filled and equal, and it stays closed even if
    // the rule check below then fails.
    ViewUtils.hideSoftInput(mActivity);
    // Example: "abc123" passes, "abcdefg" fails for lack of a digit, and "ab12" is too short.
    if (!MyRegExUtils.checkPsw(pas)) {
      ToastUtils.showFailure(mActivity, getString(R.string.psw_type_tip));
      return;
    }
    // The dialog blocks further taps while the request runs; each of the three callbacks dismisses
    // it, so any new result branch must do the same or the screen stays blocked.
    mBlockDialog.show();
    UserWebService.getInstance()
        .uptPsw(true, mMobileNo, code, pas, new MyAppServerCallBack<UptPswTask.ResJO>() {
          @Override public void onSucceed(UptPswTask.ResJO jo) {
            mBlockDialog.dismiss();
            ToastUtils.showSuccess(mActivity, "密码修改成功");
            // Only success closes the screen; onError shows the server's message and onFailed a
            // generic error, and the typed values stay in place for another try.
            finish();
          }

          @Override public void onError(int errorCode, String msg) {
            mBlockDialog.dismiss();
            ToastUtils.showFailure(mActivity, msg);
          }

          @Override public void onFailed(Throwable throwable) {
            mBlockDialog.dismiss();
            ToastUtils.showError(mActivity);
          }
        });
  }
}
