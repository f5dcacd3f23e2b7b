/*
 * Stand-in for the JPush SDK's WakedResultReceiver: the JPush service tells the app that it was
 * woken (by another app or the system) with the broadcast ACTION_WAKED and the wake type in
 * EXTRA_WAKE_TYPE; this base class turns it into onWake, which the app overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKED = "cn.jpush.android.intent.WakedReceiver";
    public static final String EXTRA_WAKE_TYPE = "wake_type";

    private static final String TAG = "WakedResultReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_WAKED.equals(intent.getAction())) {
            onWake(context, intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
        }
    }

    public void onWake(Context context, int wakeType) {
        Log.d(TAG, "woken, type " + wakeType);
    }
}
