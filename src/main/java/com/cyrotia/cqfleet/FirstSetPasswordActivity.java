/*
 * Sets a new password for a user identified by a mobile number and verification code taken from
 * the launching intent. done checks the two entries in order (both filled, then equal, then
 * matching the password rule) and only then sends them to UserWebService.uptPsw. The callback
 * either opens the home screen or shows the error and closes this screen.
 */
package com.cyrotia.cqfleet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyRegExUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.UptPswTask;

public class FirstSetPasswordActivity extends BaseActivity {

    @InjectView(R.id.login_password)
    EditText mLoginPas;
    @InjectView(R.id.login_password_confirm)
    EditText mLoginPasConfirm;

    private String mMobile;
    private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_password);
        ButterKnife.inject(this);

        setLeftTitle();

        Intent intent = getIntent();

        // Both values are read once here and reused by every done() call; they are passed to the
        // request without any check.
        mMobile = IntentExtra.getMobile(intent);
        mVerifyCode = IntentExtra.getVerifyCode(intent);
    }

    @OnClick(R.id.done_btn)
    void done() {
        // The entries are not trimmed, so "abc123 " and "abc123" count as different and produce
        // the mismatch message.
        String pas = mLoginPas.getText().toString();
        String pasConfirm = mLoginPasConfirm.getText().toString();

        if (!MyTextUtils.isEmpty(pas) && !MyTextUtils.isEmpty(pasConfirm)) {
            if (!pas.equals(pasConfirm)) {
                ToastUtils.show(mActivity,"两次输入不一致");
                return;
            }

            // Runs only after the equality check, so it tests the one value both fields agree on;
            // the soft keyboard is hidden before the failure toast.
            if (!MyRegExUtils.checkPsw(pas)) {
                ViewUtils.hideSoftInput(mActivity);
                ToastUtils.showFailure(mActivity, getString(R.string.psw_type_tip));
                return;
            }

            UserWebService.getInstance().uptPsw(true, mMobile, mVerifyCode, pas, new MyAppServerCallBack<UptPswTask.ResJO>() {
                @Override
                public void onSucceed(UptPswTask.ResJO jo) {
                    // The value stored is getLoginUserId(), not the password text.
                    SharedPreferencesUtils.setPsw(mActivity, getLoginUserId());
                    ActivityNav.home().startHomeActivity(mActivity);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // The server-error and network-failure paths both finish this screen after
                    // showing their message.
                    ToastUtils.showFailure(mActivity, msg);
                    finish();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    ToastUtils.showError(mActivity);
                    finish();
                }
            });
        } else {
            // Reached when either field is empty; one empty field is enough.
            ToastUtils.show(mActivity,"请输入密码");
        }
    }
}
