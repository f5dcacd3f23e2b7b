/*
 * Routes each broadcast from the push SDK by its action string. On connection it sets the stored
 * app token as the push alias through TagAliasOperatorHelper. A custom message has its "z-message"
 * field shown as a pass-through notification by NotifyManager. A received notification sets the
 * badge, and an opened notification brings up the home screen unless MainActivity is already on
 * top. Registration and unmatched actions are only logged. NotifyManager's shared request code is
 * bumped on every broadcast.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.badge.BadgeManager;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.push.NotifyManager;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收器
 */
public final class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    public static final String Z_MESSAGE = "z-message";

    // 消息参数
    private static final String MSG_EXTRA_KEY_URL = "url";
    private static final String MSG_EXTRA_KEY_ID = "id";
    private static final String MSG_EXTRA_KEY_MSG_TYPE = "msg_type";
    private static final String MSG_EXTRA_KEY_CHAT_ID = "chat_id";
    private static final String MSG_EXTRA_KEY_CAR_ID = "car_id";

    private static final String MSG_EXTRA_KEY_CAR_SPECIAL = "car_special";

    // 语音
    private static final String MSG_EXTRA_KEY_SOUND = "sound";
    // 免打扰模式
    private static final String MSG_EXTRA_KEY_DISTURB = "disturb";
    // 超时时间
    private static final String MSG_EXTRA_KEY_SOUND_TIMEOUT = "sound_timeout";
    // 发送时间
    private static final String MSG_EXTRA_KEY_SEND_TIME = "send_time";
    // badge
    private static final String MSG_EXTRA_KEY_BADGE = "badge";
    // 测试数据
    private static final String MSG_EXTRA_KEY_IS_TEST = "is_test";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Runs before the action is checked, so even ignored broadcasts advance the code.
        // processCustomMessage adds one more, so a custom message that arrives while the code is 5
        // is shown with code 7.
        NotifyManager.getInstance().notificationRequestCode++;
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "【极光】收到消息：" + intent.toString());
        // Read here only for logging; each handler reads the same extra from the bundle again.
        String newMessage = bundle.getString("cn.jpush.android.EXTRA");

        Log.e(TAG, "【极光】收到extras消息：" + newMessage);
        if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            Log.e(TAG, "【极光】设置别名");
            // Each reconnect sets the alias again, so the push server keeps this device tied to
            // the current app token.
            setJPushAlias(context);
        } else if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.e(TAG, "JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "JPush 收到了自定义消息");
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "JPush 通知");
            BadgeManager.setBadgeCount(context, null, 1);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "【极光】用户点击打开了通知" + newMessage);
            openNotification(context, bundle);
        }
    }

    // 设置别名
    private void setJPushAlias(Context context) {
        String token = SharedPreferencesUtils.getAppToken(context);
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.alias = token;
        tagAliasBean.isAliasAction = true;
        Log.e(TAG, "【极光】handleAction");
        // Passes the helper's shared static sequence, which only its retry handler increments. The
        // bean stays cached under that number until the asynchronous result arrives.
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    private void openNotification(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // Only checks that the extras parse as JSON and then discards the object. Any parse
            // failure returns before navigation.
            new JSONObject(extra);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }

        // 跳转
        boolean isOnTop = AppHelper.getInstance().isActivityOnTop(MainActivity.class.getName());
        // If MainActivity is already the top activity, nothing is started and the current screen
        // stays as it is.
        if (!isOnTop) {
            ActivityNav.home().startHomeActivity(context);
        }
    }

    // 极光推送
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.EXTRA");
        Log.v(TAG, "【极光】收到自定义消息：" + message);

        NotifyManager.getInstance().notificationRequestCode++;
        try {
            // Only JSONException is caught. optString returns an empty string when "z-message" is
            // missing, so an empty text still reaches notifyMsg.
            final JSONObject jsonCustomMessage = new JSONObject(message);
            String msg = jsonCustomMessage.optString(Z_MESSAGE);
            NotifyManager.getInstance().notifyMsg(context,
                    NotifyManager.PushChannel.XM_PASS_THROUGH, msg, NotifyManager.getInstance().notificationRequestCode);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.v(TAG, "【极光】收到自定义消息：extras 解析错误");
        }
    }
}
