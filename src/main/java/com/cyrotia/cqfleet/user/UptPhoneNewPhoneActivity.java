/*
 * Changes the account's mobile number. The user types the new number, the embedded
 * GetVerifyFragment requests a code for it with the bind-mobile request type, and done() submits
 * the number and the code through uptMobile. A text watcher feeds every edit of the box into the
 * fragment, so the fragment needs no reference to the field. On success the saved login user gets
 * the new number, the caller receives RESULT_OK and the screen closes; errors only show a toast
 * and keep the screen open.
 */
package com.cyrotia.cqfleet.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.setting.Constants;
import com.cyrotia.cqfleet.setting.GetVerifyFragment;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.task.UptMobileTask;
import com.cyrotia.cqfleet.widget.BlockDialog;

/**
 * 更换手机号：输入新手机号，验证码发到新手机号
 */
public class UptPhoneNewPhoneActivity extends BaseActivity {

  @InjectView(R.id.new_phone_edit)
  EditText mNewPhoneEdit;
  private GetVerifyFragment mGetVerifyFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upt_phone_new_phone);
    ButterKnife.inject(this);
    bindHeaderView();
    setHeaderTitle("更换手机号");
    setLeftTitle();
    mBlockDialog = new BlockDialog(mActivity);
    mGetVerifyFragment = (GetVerifyFragment) getFragmentManager().findFragmentById(R.id.verify_fragment);
    mGetVerifyFragment.setReqType(Constants.INVALIDATION_TYPE_BIND_MOBILE);
    // The code goes to whatever number is in the box when "get code" is tapped.
    mNewPhoneEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // Trimmed in the same way as the value read in done(), so the number handed to the
        // fragment carries no surrounding spaces.
        mGetVerifyFragment.setMobileNumber(s.toString().trim());
      }
    });
  }

  @OnClick(R.id.done_btn)
  void done() {
    // Re-read from the box at submit time rather than taken from the fragment, and final because
    // the callback below uses it to update the saved user.
    final String mobile = mNewPhoneEdit.getText().toString().trim();
    if (MyTextUtils.isEmpty(mobile)) {
      ToastUtils.show(mActivity, "请输入新手机号");
      return;
    }
    // The number is checked before the code, so an empty box always reports the missing number
    // first.
    String code = mGetVerifyFragment.getCode();
    if (code.isEmpty()) {
      ToastUtils.showFailure(mActivity, getString(R.string.input_confirm_num));
      return;
    }
    ViewUtils.hideSoftInput(mActivity);
    mBlockDialog.show();
    UserWebService.getInstance()
        .uptMobile(true, mobile, code, new MyAppServerCallBack<UptMobileTask.ResJO>() {
          @Override public void onSucceed(UptMobileTask.ResJO data) {
            mBlockDialog.dismiss();
            // 更新本地保存的手机号
            UserInfoEntity user = getAppHelper().getUserData().getLoginUserData();
            user.setUserMobile(mobile);
            getAppHelper().getUserData().saveUserData(user);
            ToastUtils.showSuccess(mActivity, "手机号修改成功");
            // RESULT_OK tells the starting screen that the number changed; the error paths leave
            // the default result, RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
          }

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
}
