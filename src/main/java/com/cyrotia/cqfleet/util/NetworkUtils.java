/*
 * Reports the current connection as 0, 1 or 2 from ConnectivityManager's active network. The class
 * holds no state, and getInstance lazily creates one shared object.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrotia.cqfleet.MyApplication;

/**
 * 网络状态. Uses the application context, so it works before AppHelper is set up.
 */
public final class NetworkUtils {

    /**
     * getNetworkType values.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    private static volatile NetworkUtils sInstance;

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        if (sInstance == null) {
            // Double-checked locking: volatile makes the published instance fully visible, and the
            // second check stops two threads that both passed the first from each creating one.
            synchronized (NetworkUtils.class) {
                if (sInstance == null) {
                    sInstance = new NetworkUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 0 无网络, 1 WiFi, 2 其他（移动网络等）.
     */
    public int getNetworkType() {
        Context context = MyApplication.getInstance();
        // Before MyApplication has an instance, the answer is no network.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but isn't connected, such as one still connecting, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected network other than WiFi, whether mobile data or ethernet, reports 2.
        return NETWORK_MOBILE;
    }
}
