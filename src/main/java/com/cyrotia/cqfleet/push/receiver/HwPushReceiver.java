/*
 * Handles Huawei push callbacks: a new token is sent to the server through UserWebService, and
 * each pass-through payload is decoded as UTF-8 and shown through the NotifyManager singleton
 * under a request code taken from its shared counter.
 */
package com.cyrotia.cqfleet.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cyrotia.cqfleet.push.NotifyManager;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.RenewPushTaskCallback;

public class HwPushReceiver extends PushReceiver {

    private static final String TAG = "PushReceiver";

    /**
     * <p>Description: 获取token回调</p>
     * @param[in] context：上下文
     * @param[in] token：获取到的token
     * @param[in] extras
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e(TAG, "【华为】获取token成功，token = " + token);

        //上传服务器
        UserWebService.getInstance().renewPush(true, token,2, new RenewPushTaskCallback());
    }

    /**
     * <p>Description: 透传消息接收</p>
     * @param[in] context：上下文
     * @param[in] msg：透传消息
     * @param[in] extras：
     * @return 始终返回false
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        try {
            // The counter is bumped before decoding, so the code read below is new for this
            // message, and it stays bumped even if decoding or notifying fails.
            NotifyManager.getInstance().notificationRequestCode++;

            // A null payload or a decoding error is caught below and only logged.
            String content = new String(msg, "UTF-8");
            Log.e(TAG, "【华为】收到透传消息：" + content);

            NotifyManager.getInstance()
                    .notifyMsg(context, NotifyManager.PushChannel.HW_PASS_THROUGH, content,NotifyManager.getInstance().notificationRequestCode);


        } catch (Exception e) {
            Log.e(TAG, "【华为】收到透传消息失败" + e.getMessage() );
            e.printStackTrace();
        }
        // False is returned whether or not a notification was shown.
        return false;
    }
}
