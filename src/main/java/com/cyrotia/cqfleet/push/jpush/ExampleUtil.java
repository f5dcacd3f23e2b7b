/*
 * Checks connectivity through the application context's ConnectivityManager; a null manager or no
 * active network both count as disconnected.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 极光推送辅助.
 */
public class ExampleUtil {

    /**
     * 当前是否有可用网络.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
