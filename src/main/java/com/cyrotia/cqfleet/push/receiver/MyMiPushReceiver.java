/*
 * Receives the push service's callbacks. A message arrival hands the payload from its extras to
 * NotifyManager, and command results drive registration. A successful register result sets the app
 * token as the alias. The set-alias result is then saved under the Xiaomi push key, and after a
 * success it is also reported through UserWebService. Results for other commands are ignored.
 */
package com.cyrotia.cqfleet.push.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cyrotia.cqfleet.push.NotifyManager;
import com.cyrotia.cqfleet.push.model.PushTokenInfo;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.RenewPushTaskCallback;

import java.util.Map;

/**
 * Every pass-through or notification message goes to NotifyManager under a new request code; a
 * notification message, which the push service shows itself, gets no second notification.
 */
public class MyMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "PushReceiver";
     /**
      * Extras key that holds the payload string; when the key is absent, Map.get gives null and
      * that null is passed on to NotifyManager.
      */
     public static final String Z_MESSAGE="z-message";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Map<String, String> extData = message.getExtra();
        String extMsgStr = extData.get(Z_MESSAGE);
        // The shared counter is raised before use, so this message takes a value one above the
        // counter's previous value.
        NotifyManager.getInstance().notificationRequestCode++;
        Log.e(TAG, "【小米】收到透传消息：" + extMsgStr + "====NOTIFICATION_REQUEST_CODE = " + NotifyManager.getInstance().notificationRequestCode);
        NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.XM_PASS_THROUGH,extMsgStr,NotifyManager.getInstance().notificationRequestCode);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        String content = message.getContent();
        NotifyManager.getInstance().notificationRequestCode++;
        Log.e(TAG, "【小米】收到通知消息：" + "notifyId(" + message.getNotifyId() + "); "
                + "notifyType(" + message.getNotifyType() + "), " + "content(" + content + ")" + "====NOTIFICATION_REQUEST_CODE = "+NotifyManager.getInstance().notificationRequestCode);

        Map<String, String> extData = message.getExtra();
        String extMsgStr = extData.get(Z_MESSAGE);
        // The push service has shown this message already: NotifyManager posts no second one.
        NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.XM_NOTIFICATION,extMsgStr,NotifyManager.getInstance().notificationRequestCode);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // Read up front because the app token is both the alias set after registration and the
        // alias and token saved after the alias result.
        final String token = SharedPreferencesUtils.getAppToken(context);
        PushTokenInfo tkInfo = null;
        String command = message.getCommand();
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Result code 0 means the command succeeded; any other code only logs the reason and
            // saves nothing.
            if (message.getResultCode() == 0L) {
                Log.e(TAG,"【小米】注册成功，开始设置别名");
                // The outcome of this call arrives later as a set-alias command result, which the
                // next branch handles.
                MiPushClient.setAlias(context, token, null);
            } else {
                Log.e(TAG,"【小米】注册失败：" + message.getReason() );
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0L) {
                Log.e(TAG,"【小米】设置别名 (" + token + ") 成功");
                // Alias and token are both the app token here, and the record also stamps the
                // registration time.
                tkInfo = new PushTokenInfo(token, token);
                //修改设置别名
                UserWebService.getInstance().renewPush(true,token,0,new RenewPushTaskCallback());

            } else {
                Log.e(TAG,"【小米】设置别名 (" + token + ") 失败：" + message.getReason());
                tkInfo = new PushTokenInfo(message.getReason());
            }
            // Saved for success and failure alike, so the stored record is replaced by whichever
            // alias result came last.
            SharedPreferencesUtils.savePushInfo(context,SharedPreferencesUtils.KEY_XIAOMI_PUSH_INFO,tkInfo);
        }
    }

}
