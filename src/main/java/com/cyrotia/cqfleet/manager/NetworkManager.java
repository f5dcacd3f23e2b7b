/*
 * Keeps a weak reference to the top Activity and, when an invalid checksum is reported, logs the
 * user out once per episode. onChecksumInvalid goes on only while the app is in front and no
 * kick-out is running. It then sets the handling flag and posts doKickOut to the main thread. That
 * step either logs out at once when the notice is blank or shows a dialog whose positive button
 * logs out. Each ending of that chain clears the flag so a later event can start again.
 */
package com.cyrotia.cqfleet.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.DialogUtils;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.NetworkUtils;

import java.lang.ref.WeakReference;

public final class NetworkManager {

    /**
     * Created on first use under the class lock in getInstance; later calls ignore their context
     * argument.
     */
    private static volatile NetworkManager sInstance;
    private final Context mContext;
    private static final String ChecksumInvalidTAG = "ChecksumInvalid";
    /**
     * Weak so a finished Activity can still be collected; it is set through setTopActivity and
     * read only when the dialog is shown.
     */
    private volatile WeakReference<Activity> mTopActivityRef;

    /**
     * Set when a kick-out starts. It is cleared when the app is not in front, the post throws, no
     * activity is left, the notice cannot be shown, or kickOut finishes.
     */
    private volatile boolean mIsChecksumInvalidHandling = false;

    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private NetworkManager(Context context) {
        this.mContext = context;
    }

    /**
     * A null argument is ignored, so the previous Activity reference stays.
     */
    public synchronized void setTopActivity(Activity topActivity) {
        if (topActivity != null) {
            this.mTopActivityRef = new WeakReference<>(topActivity);
        }
    }

    private synchronized boolean isChecksumInvalidHandling() {
        return mIsChecksumInvalidHandling;
    }

    private synchronized void setChecksumInvalidHandling(
            boolean handling) {
        this.mIsChecksumInvalidHandling = handling;
    }

    /**
     * Synchronized on the manager, so reading the flag and setting it happen as one step: of two
     * racing calls only the first goes on, and the second logs and returns.
     */
    public synchronized void onChecksumInvalid(final String notice) {
        if (!AppHelper.getInstance().isAppOnTop()) {
            Log.i(ChecksumInvalidTAG, "onChecksumInvalid App不在前台，不做处理");
            return;
        }
        if (isChecksumInvalidHandling()) {
            Log.i(ChecksumInvalidTAG, "on Handling，不做处理");
            return;
        } else {
            setChecksumInvalidHandling(true);
        }
        onGetOfflineNoticeResult(notice);
    }

    /**
     * Checks the foreground state again and clears the flag when the app is not in front, so the
     * app is not left blocked from later kick-outs.
     */
    private void onGetOfflineNoticeResult(final String notice) {
        if (!AppHelper.getInstance().isAppOnTop()) {
            setChecksumInvalidHandling(false);
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult App不在前台，不做处理");
            return;
        }
        try {
            // doKickOut runs on the main looper whatever thread called onChecksumInvalid, since
            // the dialog needs the UI thread; if posting throws, the flag is cleared so the next
            // event can retry.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            doKickOut(notice);
                        }
                    });

        } catch (Throwable e) {
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult error:" + e);
            e.printStackTrace();
            setChecksumInvalidHandling(false);
        }
    }

    /**
     * A blank notice logs out at once with no dialog; otherwise logout waits for the user's tap,
     * and the flag stays set while the dialog is open.
     */
    private void doKickOut(final String notice) {
        if (MyTextUtils.isBlank(notice)) {
            kickOut(true);
        } else {
            try {
                showKickOutDialog(notice);
            } catch (Exception e) {
                Log.i(ChecksumInvalidTAG, "显示踢下线提示框出错" + e.getMessage());
                setChecksumInvalidHandling(false);
            }
        }
    }

    /**
     * Needs a live top Activity; if the reference is missing or already collected, nothing is
     * shown and the flag is cleared.
     */
    private void showKickOutDialog(final String notice) {
        Log.i(ChecksumInvalidTAG, "showKickOutDialog notice:" + notice);
        if (mTopActivityRef != null && mTopActivityRef.get() != null) {
            Log.i(ChecksumInvalidTAG, "showKickOutDialog");
            final Activity activity = mTopActivityRef.get();
            DialogUtils.showAlertDialog(activity, "温馨提示", notice, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button logs out; on failure a toast asks the user to retry
                    // and the dialog stays open, because dismiss is called only on success.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (kickOut(false)) {
                            dialog.dismiss();
                        } else {
                            ToastUtils.showFailure(activity, "发生错误，请重试");
                        }
                    }
                }
            });
        } else {
            setChecksumInvalidHandling(false);
        }
    }

    /**
     * Returns true only if logout succeeded and the login screen was started; any throwable,
     * including the one raised for a failed logout, yields false, and the finally block clears the
     * flag in every case.
     */
    private boolean kickOut(boolean tip) {
        Log.i(ChecksumInvalidTAG, "kickOut");
        AppHelper appHelper = AppHelper.getInstance();
        try {
            if (!appHelper.logout()) {
                throw new RuntimeException("登出失败");
            }

            ActivityNav.user().startLoginClearTask(mContext);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            setChecksumInvalidHandling(false);
        }
    }

    /**
     * Any type other than 0 counts as connected, WiFi or not.
     */
    public boolean isNetworkConnected() {
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        int networkType = networkUtils.getNetworkType();
        // 0 表示无网络连接
        return networkType != 0;
    }

    public boolean isWifi() {
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        int networkType = networkUtils.getNetworkType();
        // 1 表示WiFi连接
        return networkType == 1;
    }


}
