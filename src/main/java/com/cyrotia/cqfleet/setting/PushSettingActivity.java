/*
 * Shows and edits the logged-in user's notification settings. Sound, vibration and "new message"
 * switches are read from and written to per-user storage through SharedPreferencesUtils, while
 * do-not-disturb is sent to the server through UserWebService and, on success, saved into the
 * stored user data. onCreate must set the layout and inject views before initView fills them from
 * storage. The "new message" switch is an ImageView whose state lives in its tag, and turning it
 * off goes through a confirmation dialog. Two rows open web pages.
 */
package com.cyrotia.cqfleet.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.push.model.PushNotification;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.task.UptDisturbSwitchTask;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends BaseActivity {
    /**
     * Tag values for mNewSwitchBtn; any tag other than SWITCH_OPEN, including none, reads as off.
     */
    private static final String SWITCH_CLOSE = "swtich_close";
    private static final String SWITCH_OPEN = "swtich_open";
    private CommonActionDialog mDialog;
    /**
     * Reused for the confirmation dialog's items; showDialog clears it first so it holds one item
     * each time.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<ActionDialogAdapter.FontColor>();

    @InjectView(R.id.voice_tip)
    CheckBox mVoiceSwitchBtn;
    @InjectView(R.id.do_not_disturb_layout)
    LinearLayout mDoNotDisturbLayout;
    @InjectView(R.id.do_not_disturb)
    CheckBox mDoNotDisturbBtn;
    @InjectView(R.id.shock_tip)
    CheckBox mShockSwitchBtn;
    @InjectView(R.id.receive_news)
    ImageView mNewSwitchBtn;
    @InjectView(R.id.receiver_message_car) FullListHorizontalButton mMessageCarText;

    private UserInfoEntity mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        bindHeaderView();
        // Must follow setContentView so the ids exist, and precede initView, which uses the
        // injected fields.
        ButterKnife.inject(this);
        setLeftTitle();
        initView();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(this);
        // 初始化消息接收的设置
        final PushNotification pushNotification = SharedPreferencesUtils.getNotificationSetting(mActivity, getLoginUserId());
        // 有新消息
        setNewSwitchBtnChecked(pushNotification.newNotify);
        // 声音
        mVoiceSwitchBtn.setChecked(pushNotification.voiceNotify);
        // 震动
        mShockSwitchBtn.setChecked(pushNotification.vibrateNotify);
        // 获取当前用户
        mUserInfo = getAppHelper().getUserData().getLoginUserData();
        // When no user is logged in this does nothing, so do-not-disturb and the car count keep
        // the layout's defaults.
        initUserView();
    }

    private void initUserView() {
        if (mUserInfo != null) {
            // 勿扰模式
            mDoNotDisturbBtn.setChecked(mUserInfo.isSwitchWarnFlag());
            // 如果是管理员 ---- 显示 勿扰模式
            mDoNotDisturbLayout.setVisibility(mUserInfo.isManager() ? View.VISIBLE : View.GONE);
            // 接收消息的车牌个数
            mMessageCarText.setHintText(mUserInfo.getNotifyCars());
        }
    }

    /**
     * The image shows the state to the user while the tag is what isNewSwitchBtnChecked reads, so
     * both are set together.
     */
    private void setNewSwitchBtnChecked(boolean isChecked) {
        if (isChecked) {
            mNewSwitchBtn.setImageResource(R.drawable.but_open);
            mNewSwitchBtn.setTag(SWITCH_OPEN);
        } else {
            mNewSwitchBtn.setImageResource(R.drawable.but_close);
            mNewSwitchBtn.setTag(SWITCH_CLOSE);
        }
    }

    private boolean isNewSwitchBtnChecked() {
        // Calling equals on the constant means a null tag gives false instead of throwing.
        return SWITCH_OPEN.equals(mNewSwitchBtn.getTag());
    }

    /**
     * 勿扰模式 ---- 更新提示信息
     */
    @OnClick(R.id.do_not_disturb) void updateSwitchWarnFlag() {
        mBlockDialog.show();
        // The check box has already toggled when the click arrives, so isChecked is the requested
        // value: checked sends 1, unchecked 0.
        UserWebService.getInstance().refreshDisturb(true, mDoNotDisturbBtn.isChecked()?1:0,
                new MyAppServerCallBack<UptDisturbSwitchTask.ResJO>() {

                    @Override
                    public void onSucceed(UptDisturbSwitchTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The stored user is what this screen shows when it opens again.
                        mUserInfo.setSwitchWarnFlag(mDoNotDisturbBtn.isChecked() ? 1 : 0);
                        // Saving the updated user keeps the stored copy in step with the server
                        // after a successful change.
                        getAppHelper().getUserData().saveUserData(mUserInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On a server error the check box is flipped back; since it has only a
                        // click listener, this setChecked does not send another request.
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, errorMsg);
                        // 请求不成功  --- 恢复原样
                        mDoNotDisturbBtn.setChecked(!mDoNotDisturbBtn.isChecked());
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                        // 请求不成功  --- 恢复原样
                        mDoNotDisturbBtn.setChecked(!mDoNotDisturbBtn.isChecked());
                    }

                });
    }

    /**
     * 消息接收设置 ---- 声音
     */
    @OnCheckedChanged(R.id.voice_tip) void voiceBtnClick(CompoundButton view, boolean isChecked) {
        // This also fires when initView calls setChecked with a value different from the layout's,
        // which writes the stored value back.
        SharedPreferencesUtils.updateNotificationSetting(mActivity, getLoginUserId(), PushNotification.NOTIFICATION_VOICE, isChecked);
    }

    /**
     * 消息接收设置 ---- 震动
     */
    @OnCheckedChanged(R.id.shock_tip) void shockBtnClick(CompoundButton view, boolean isChecked) {
        // Like the voice switch, each checked change is written straight to storage with no
        // confirmation.
        SharedPreferencesUtils.updateNotificationSetting(mActivity, getLoginUserId(), PushNotification.NOTIFICATION_VIBRATE, isChecked);
    }

    /**
     * 消息接收设置 ---- 有新消息
     */
    @OnClick(R.id.receive_news) void newBtnClick() {
        // 关闭
        if (isNewSwitchBtnChecked()) {
            // Turning off waits for confirmation: the switch and stored value stay on until the
            // dialog item is clicked.
            showDialog();
            return;
        }
        // 开启
        setNewSwitchBtnChecked(true);
        // Turning on needs no confirmation and takes effect at once, both on screen and in
        // storage.
        SharedPreferencesUtils.updateNotificationSetting(mActivity, getLoginUserId(), PushNotification.NOTIFICATION_NEW, true);
    }

    private void showDialog() {
        mColorStrList.clear();
        // The dialog and its listener are created once and reused on later openings.
        if (mDialog == null) {
            mDialog = new CommonActionDialog(mActivity);
            mDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // Any item click turns the switch off, since the dialog is given only the one
                    // confirm item.
                    setNewSwitchBtnChecked(false);
                    SharedPreferencesUtils.updateNotificationSetting(mActivity, getLoginUserId(), PushNotification.NOTIFICATION_NEW, false);
                }
            });
        }

        mColorStrList.add(new ActionDialogAdapter.FontColor("确认关闭", R.color.white, R.drawable.page_footer_important_btn_bg_red ));
        mDialog.addDialogContent(mColorStrList);
        mDialog.setTopPrompt(getString(R.string.tip), "关闭后，手机将不再接收新消息通知。");
        mDialog.show();
    }

    /**
     * 消息接收设置 ---- 车辆消息
     */
    @OnClick(R.id.car_message_manager_layout) void carMessageSetting() {
        // Opens the car alert settings page in the app's web view.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_ALERT_SETTING);
    }
    /**
     * 消息接收设置 ---- 接收消息的车辆
     */
    @OnClick(R.id.receiver_message_car) void receiverCar() {
        // Opens the page choosing which cars send messages; its count is shown as
        // mMessageCarText's hint.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_ALERT_NOTIFY_CARS);
    }
}
