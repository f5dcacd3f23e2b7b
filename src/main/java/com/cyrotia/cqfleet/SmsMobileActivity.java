/*
 * Second step of a password login: it shows the formatted SMS number, lets the embedded verify
 * fragment send and hold the code, and on done logs in with mobile, password and code. A
 * successful login goes home, or to setting a first password when the server returns a code. Once
 * the fragment's countdown calls back, a "no code" link appears that offers a voice code through a
 * one-item action dialog.
 */
package com.cyrotia.cqfleet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.setting.Constants;
import com.cyrotia.cqfleet.setting.GetVerifyFragment;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.GetIdentifyingCodeTask;
import com.cyrotia.cqfleet.webserver.task.UserLoginByPasswordTask;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;

import java.util.ArrayList;
import java.util.List;

public class SmsMobileActivity extends BaseActivity {

    @InjectView(R.id.phone_num)
    TextView mPhoneNum;
    @InjectView(R.id.not_receive_code)
    View mNotReceiveCodeView;
    /**
     * Set in onCreate; done and voice both read it, so neither works until then.
     */
    GetVerifyFragment mGetVerifyFragment;
    private String mMobile;
    private String mPsw;
    private String mSmsMobile;
    private String mVerifyCode;
    private CommonActionDialog mDialog;
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<ActionDialogAdapter.FontColor>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_moblie);
        ButterKnife.inject(this);
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        // The extras must be read first, because mSmsMobile fills both the label and the verify
        // fragment.
        getData();
        mPhoneNum.setText(MyTextUtils.formatMobileNo(mSmsMobile));
        // The verify fragment is declared in the layout, so it exists once setContentView has run.
        // The same request type is also reused for the voice code.
        mGetVerifyFragment = (GetVerifyFragment) getFragmentManager().findFragmentById(R.id.verify_fragment);
        mGetVerifyFragment.setReqType(Constants.INVALIDATION_TYPE_ADMIN_VALID_CODE);
        mGetVerifyFragment.setMobileNumber(mSmsMobile);
        mGetVerifyFragment.setCountdownCallBack(new GetVerifyFragment.CountdownCallBack() {
            @Override
            public void countdown() {
                // The countdown can call back many times, and only the first call changes the
                // view.
                if (mNotReceiveCodeView.getVisibility() != View.VISIBLE) {
                    ViewUtils.visible(mNotReceiveCodeView);
                }
            }
        });
    }


    private void getData() {
        Intent intent = getIntent();
        mMobile = IntentExtra.getMobile(intent);
        mSmsMobile = IntentExtra.getSmsMobile(intent);
        mPsw = IntentExtra.getPsw(intent);
    }


    @OnClick(R.id.done_btn)
    void done() {
        mVerifyCode = mGetVerifyFragment.getCode();
        // An empty code shows a toast and sends no request.
        if (mVerifyCode.isEmpty()) {
            ToastUtils.showFailure(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        // Shown before the request and dismissed in each of the three callbacks, so every outcome
        // releases the screen.
        mBlockDialog.show();
        // The login uses mMobile, while the code was sent to mSmsMobile; the two come from
        // separate extras.
        UserWebService.getInstance().loginByPassword(true, mMobile, mPsw, mVerifyCode, new MyAppServerCallBack<UserLoginByPasswordTask.ResJO>() {
            @Override
            public void onSucceed(UserLoginByPasswordTask.ResJO data) {
                mBlockDialog.dismiss();
                loginSuccess(data, mMobile);
            }

            @Override
            public void onError(int code, String errMsg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errMsg);
            }

            @Override
            public void onFailed(Throwable cause) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });

    }

    private void loginSuccess(UserLoginByPasswordTask.ResJO data, String mobile) {
        ViewUtils.hideSoftInput(mActivity);
        if (data != null) {
            // An empty code in the response means the account can go straight home, and a
            // non-empty one is passed on to first password setup. Null data does nothing beyond
            // hiding the keyboard.
            if (MyTextUtils.isEmpty(data.code)) {
                SharedPreferencesUtils.setPsw(mActivity, getLoginUserId());
                ActivityNav.home().startHomeActivity(mActivity);
            } else {
                ActivityNav.user().startFirstSetPasswordActivity(mActivity, mobile, data.code);
            }
        }
    }


    @OnClick(R.id.not_receive_code)
    void noCode() {
        // Cleared on each open, so showing the dialog again does not add a second voice option.
        mColorStrList.clear();
        // The dialog and its item listener are made once and reused; tapping the one item closes
        // the dialog and requests the voice code.
        if (mDialog == null) {
            mDialog = new CommonActionDialog(mActivity);
            mDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    voice();
                }
            });
        }
        mColorStrList.add(new ActionDialogAdapter.FontColor("获取语音验证码", R.color.white, R.drawable.page_middle_important_btn_bg));
        mDialog.addDialogContent(mColorStrList);
        mDialog.setTopPrompt("没有收到验证码", "未收到短信验证码？获取语音验证码\n\n请注意接听电话");
        mDialog.show();


    }

    private void voice() {
        mBlockDialog.setText("发送中");
        mBlockDialog.show();
        // The voice code goes to the phone and request type held by the verify fragment, that is,
        // the request type set in onCreate.
        UserWebService.getInstance().getVoiceIdentifyingCode(true, mGetVerifyFragment.getPhone(), mGetVerifyFragment.getReqType(),
                new MyAppServerCallBack<GetIdentifyingCodeTask.ResJO>() {
                    @Override
                    public void onSucceed(GetIdentifyingCodeTask.ResJO data) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "发送成功");
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, errMsg);
                    }

                    @Override
                    public void onFailed(Throwable cause) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
