/*
 * Stand-in for the Huawei HMS push SDK's PushReceiver: the receiver base class to which the HMS
 * push service sends its broadcasts. It turns them into the callbacks the app overrides:
 * ACTION_REGISTRATION with the token (UTF-8 bytes) under EXTRA_DEVICE_TOKEN -> onToken;
 * ACTION_RECEIVE with the pass-through payload under EXTRA_MSG_DATA -> onPushMsg. The broadcast's
 * extras are handed on as the Bundle.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";

    private static final String TAG = "HwPushReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            byte[] token = extras.getByteArray(EXTRA_DEVICE_TOKEN);
            if (token != null) {
                onToken(context, new String(token, StandardCharsets.UTF_8), extras);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            byte[] msg = extras.getByteArray(EXTRA_MSG_DATA);
            if (msg != null) {
                onPushMsg(context, msg, extras);
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        Log.d(TAG, "token " + token);
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        Log.d(TAG, "push message of " + msg.length + " bytes");
        return false;
    }
}
