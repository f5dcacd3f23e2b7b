/*
 * Requests a verification code for a phone number and then blocks new requests for 60 seconds. The
 * host sets the number and request type. The button checks both the input and the network before
 * calling UserWebService behind a blocking dialog. A success swaps the button for a seconds
 * countdown, and when the countdown ends the button returns and the optional callback fires.
 * Detaching cancels a running countdown, and getCode and getPhone expose the entered code and the
 * stored number.
 */
package com.cyrotia.cqfleet.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.GetIdentifyingCodeTask;
import com.cyrotia.cqfleet.widget.BlockDialog;

/**
 * 获取验证码
 */
public class GetVerifyFragment extends BaseFragment {

    @InjectView(R.id.verify_code_edit)
    EditText mVerifyCode;
    @InjectView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;

    @InjectView(R.id.time_tv)
    TextView mTimeTv;
    /**
     * Set by the host through setMobileNumber; when MyTextUtils.isEmpty reports it empty, a tap
     * only shows a prompt.
     */
    private String mMobileNum;
    /**
     * Passed unchanged to getIdentifyingCode; it stays 0 until setReqType is called.
     */
    private int mReqType;
    private BlockDialog mBlockDialog;
    CountdownCallBack mCountdownCallBack;
    /**
     * Null until the first successful request; each success starts a new timer in this field.
     */
    CountDownTimer vcCountTimer;

    public void setReqType(int reqType) {
        this.mReqType = reqType;
    }

    public int getReqType() {
        return mReqType;
    }

    /**
     * Reads the injected field, so this works only after onCreateView has bound the views.
     */
    public String getCode() {
        return mVerifyCode.getText().toString();
    }

    public String getPhone() {
        return mMobileNum;
    }

    public GetVerifyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.get_verify_fragment, container, false);
        ButterKnife.inject(this, root);
        // The dialog exists once the view does, which is also when the button can first be
        // clicked.
        mBlockDialog = new BlockDialog(mActivity);
        return root;
    }

    public void setMobileNumber(String mobileNum) {
        this.mMobileNum = mobileNum;
    }

    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() { //获取验证码
        // The checks run in order, and each returns before the dialog is shown, so a rejected tap
        // leaves no dialog open.
        if (MyTextUtils.isEmpty(mMobileNum)) {
            ToastUtils.show(mActivity, "请输入手机号");
            return;
        }
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            ToastUtils.showError(mActivity);
            return;
        }
        mBlockDialog.show();
        //获取验证码
        UserWebService.getInstance().getIdentifyingCode(true, mMobileNum, mReqType, new MyAppServerCallBack<GetIdentifyingCodeTask.ResJO>() {
            // Each of the three outcomes dismisses the dialog first, so it closes whichever way
            // the request ends.
            @Override
            public void onSucceed(GetIdentifyingCodeTask.ResJO resJO) {
                mBlockDialog.dismiss();
                //请求数据成功
                verifyCodeGetCountdown();
            }

            @Override
            public void onError(int code, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    public void setCountdownCallBack(CountdownCallBack countdownCallBack) {
        this.mCountdownCallBack = countdownCallBack;
    }

    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeTv);
        // Runs 60,000 ms in total with a tick every 1,000 ms.
        vcCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 42,700 ms left, the text shows "42s".
                int total = (int) (millisUntilFinished / 1000L);
                mTimeTv.setText(String.valueOf(total) + "s");
            }

            @Override
            public void onFinish() {
                // Restores the button so another code can be requested, then notifies the host if
                // a callback was set.
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeTv);
                if (mCountdownCallBack != null) {
                    mCountdownCallBack.countdown();
                }
            }
        }.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the timer so that onFinish does not run after the fragment has left its activity.
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }

    /**
     * Lets the host learn when the 60-second wait has ended and the button can be used again.
     */
    public interface CountdownCallBack {
        void countdown();
    }
}
