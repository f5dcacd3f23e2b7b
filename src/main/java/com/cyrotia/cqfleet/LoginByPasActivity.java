/*
 * Signs a user in with account and password. login trims and checks both fields, shows a blocking
 * dialog and calls UserWebService.loginByPassword, and every callback dismisses the dialog first.
 * loginSuccess then picks the next screen from the response: SMS verification when smsMobile is
 * set, home when code is empty, otherwise the first-login password screen with code. A checkbox
 * switches the password field between masked and plain text, and a text link opens environment
 * switching.
 */
package com.cyrotia.cqfleet;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.ErrorCodeUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.UserLoginByPasswordTask;
import com.cyrotia.cqfleet.widget.BlockDialog;

/**
 * 账号密码登录
 * <br>
 * 1.非第一次登录，用户自己输入密码登录
 * <br>
 * 2.第一次登录，需设置新密码
 */
public class LoginByPasActivity extends BaseActivity {

    @InjectView(R.id.login_account_edit)
    EditText mAccountEdit;
    @InjectView(R.id.login_password)
    EditText mPswEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_pass);
        ButterKnife.inject(this);
        // Must exist before the login button is tapped, because login(mobile, psw) shows it
        // without a null check.
        mBlockDialog = new BlockDialog(this, "登录中");
        // The request is skipped when the preferences already report the check; otherwise it
        // requests locationPermissions and calls checkPermission.
        if (!isCheckPermission()) {
            checkPermissions(locationPermissions);
            SharedPreferencesUtils.checkPermission(mActivity);
        }
    }

    // =================> 权限

    private boolean isCheckPermission() {
        return SharedPreferencesUtils.isCheckPermission(mActivity);
    }


    // =================> 密码显示隐藏

    @InjectView(R.id.change_env)
    TextView envTxv;

    /**
     * 是否显示明文密码
     *
     * @param isChecked
     */
    @OnCheckedChanged(R.id.update_password_confirm_visible)
    void confirmVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mPswEdit, isChecked);
    }

    private void changeEditTextPasswordVisible(EditText editText, boolean isChecked) {
        if (null == editText) {
            return;
        }
        if (isChecked) {
            // When checked, the visible-password variation shows the characters; when unchecked,
            // the text class combined with the password variation masks them.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // 记住要将光标设置到末位
        CharSequence text = editText.getText();
        // Changing the input type can leave the cursor at the start. Setting the selection at
        // text.length(), for example 8 for an eight-character password, puts it back at the end,
        // and the Spannable check guards the cast.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    // =================> 登录

    @OnClick(R.id.login_enter_btn)
    public void login() {
        // Both entries are trimmed before the empty checks, so "   " is rejected as empty and
        // surrounding spaces never reach the server.
        String account = mAccountEdit.getText().toString().trim();
        if (MyTextUtils.isEmpty(account)) {
            ToastUtils.show(mActivity, getResources().getString(R.string.login_hint_input_mobile));
            return;
        }
        String pas = mPswEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pas)) {
            ToastUtils.show(mActivity, getResources().getString(R.string.login_hint_input_password));
            return;
        }

        login(account, pas);
    }

    /**
     * 登录
     *
     * @param mobile
     * @param psw
     */
    private void login(String mobile, String psw) {
        // Every callback dismisses the dialog before anything else, so it never stays up after a
        // result, an error or a failure.
        mBlockDialog.show();
        UserWebService.getInstance().loginByPassword(true, mobile, psw, new MyAppServerCallBack<UserLoginByPasswordTask.ResJO>() {
            @Override
            public void onSucceed(UserLoginByPasswordTask.ResJO jsonObject) {
                mBlockDialog.dismiss();
                loginSuccess(jsonObject, mobile, psw);
            }

            @Override
            public void onError(int errorCode, String msg) {
                mBlockDialog.dismiss();
                // The failure toast appears only when ErrorCodeUtils.errorCode returns false for
                // this code and message.
                if (!ErrorCodeUtils.errorCode(mActivity, errorCode, msg))
                    ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * 登录成功
     *
     * @param jsonObject
     * @param mobile
     * @param psw
     */
    private void loginSuccess(UserLoginByPasswordTask.ResJO jsonObject, String mobile, String psw) {
        // A null response does nothing more, since the dialog is already dismissed. smsMobile is
        // checked first, so a response carrying both smsMobile and code goes to SMS verification.
        // For example, an empty smsMobile with code "x1" opens the first-login screen with the
        // mobile number and "x1".
        if (null != jsonObject) {
            // 登录需要短信验证
            if (MyTextUtils.isNotEmpty(jsonObject.smsMobile)) {
                ActivityNav.user().startSmsMobileActivity(mActivity, mobile, jsonObject.smsMobile, psw);
            }
            else if (MyTextUtils.isEmpty(jsonObject.code)) {
                // Stores getLoginUserId(), not psw.
                SharedPreferencesUtils.setPsw(mActivity, getLoginUserId());
                // 登录成功，去主页
                ActivityNav.home().startHomeActivity(mActivity);
            } else {
                // 第一次登录，强制修改密码
                ActivityNav.user().startFirstSetPasswordActivity(mActivity, mobile, jsonObject.code);
            }
        }
    }

    /**
     * 进入环境切换界面
     */
    @OnClick(R.id.change_env)
    public void changeEnvClick() {
        ActivityNav.user().startEnvConfig(mActivity);
    }
}
