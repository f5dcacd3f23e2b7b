/*
 * Runs the splash screen. It connects to Huawei push on EMUI devices, starts a location request,
 * and then checks whether another app opened it through a link. A normal launch waits LAUNCH_DELAY
 * (2000 ms) and then goes to login, or to home when a user is logged in. The delayed steps share
 * one Handler, and onDestroy removes them and sets mAdCanceled so none of them navigates after the
 * screen is gone.
 */
package com.cyrotia.cqfleet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import com.cyrotia.cqfleet.map.location.LocationClient;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.webview.data.GoZoomDataUtils;

public class LaunchActivity extends BaseActivity {

    public static final String TAG = "LaunchActivity";

    /**
     * 启动页延时
     */
    private static final int LAUNCH_DELAY = 2000;

    @InjectView(R.id.launch_img)
    ImageView mLaunchImg;
    @InjectView(R.id.count_down)
    TextView mCountdownTxv;

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread, where they can start activities.
     */
    private Handler mHandler = new Handler();

    private Activity mActivity;

    private CountDownTimer mCountTimer;
    private boolean mClickWebJump = false;
    /**
     * Set by cancelAd. The delayed check in showAdOrGoHome reads it because that anonymous
     * runnable cannot be removed by reference the way the two named ones can.
     */
    private boolean mAdCanceled;

    private AppHelper mAppHelper;

    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * 广告页展示最大时长
     */
    private static final int AD_MAX_LOAD_TIME = 3000;

    private boolean isGetAdConfigSuccess;
    private boolean isDownloadAdSuccess;
    /**
     * 广告页展示时长
     */
    private static final int AD_DISPLAY_DELAY = 1500;
    private int mAdDisplayDur = LAUNCH_DELAY;

    public static final String CLICK_NOTIFY_BAR_URL = "click_notificationbar_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        ButterKnife.inject(this);
        mActivity = this;
        mAppHelper = AppHelper.getInstance();
        hwPush();

        new LocationClient(this, true, false).startLocation();
        otherAppLaunch(getIntent());
    }

    private void hwPush() {
        // Only runs on EMUI. The token request is made inside onConnect, so it waits for the
        // connection attempt, and both result codes are only logged.
        if (AppHelper.getInstance().isEMUI()) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.i(TAG, "【华为】HMS connect: " + rst);
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int rst) {
                            Log.i(TAG, "【华为】get token: " + rst);
                        }
                    });
                }
            });
        }
    }

    private enum LaunchMode {
        /**
         * 正常启动
         */
        NOAMAL,
        /**
         * 三方APP打开
         */
        OUTTER_OPEN,
    }

    private void otherAppLaunch(Intent intent) {
        LaunchMode launchMode = LaunchMode.NOAMAL;
        // Only an ACTION_VIEW intent whose data URI has the host "ktrhost" counts as opened from
        // outside; a missing URI, a missing host or any other host falls back to NOAMAL.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    switch (host) {
                        case "ktrhost":
                            launchMode = LaunchMode.OUTTER_OPEN;
                            break;
                    }
                }
            }
        }

        switch (launchMode) {
            case OUTTER_OPEN:
                openLaunch(intent);
                break;
            case NOAMAL:
            default:
                normalLaunch();
                break;
        }
    }

    /**
     * 被其他APP启动
     */
    void openLaunch(Intent intent) {
        // data is non-null here because OUTTER_OPEN is chosen only after the URI is checked. A
        // path other than "/open" shows the parameter error and closes the screen; an "/open" link
        // that isGoZoomUrl rejects goes through the normal launch.
        Uri data = intent.getData();

        if ("/open".equals(data.getPath())) {
            if (!GoZoomDataUtils.isGoZoomUrl(data.toString())) {
                normalLaunch();
            }
        } else {
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }
    }


    void normalLaunch() {
        if (mAppHelper.existLoginUser()) {
            showAdOrGoHome();
        } else {
            // When no user is logged in, mNavToLoginRunnable runs after 2000 ms. It is held in a
            // field so that onDestroy can remove it.
            mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
        }
    }

    void showAdOrGoHome() {
         /* 未获取到广告配置时，延时跳转到首页 */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After LAUNCH_DELAY this goes home only if the ad was not cancelled and no ad
                // config was obtained. It posts the field mNavToHomeRunnable, which navToHome and
                // onDestroy can remove by reference.
                if (!mAdCanceled && !isGetAdConfigSuccess) {
                    mHandler.post(mNavToHomeRunnable);
                }
            }
        }, LAUNCH_DELAY);
    }

    private void cancelAd() {
        mAdCanceled = true;
        if (null != mCountTimer) {
            mCountTimer.cancel();
        }
    }

    private Runnable mNavToHomeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "用户已登录，跳转到首页，帐户信息：" + AppHelper.getInstance().getUserData().getLoginUserData());
            navToHome();
        }
    };

    private Runnable mNavToLoginRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "用户未登录，跳转到登录页");
            navToLogin();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both named runnables and calling cancelAd stops any pending step from starting
        // an activity after this one is destroyed.
        mHandler.removeCallbacks(mNavToLoginRunnable);
        mHandler.removeCallbacks(mNavToHomeRunnable);
        cancelAd();
        mLaunchImg = null;

        System.gc();
    }

    void navToLogin() {
        if (!mClickWebJump) {
            ActivityNav.user().startLogin(mActivity);
            finish();
        }
    }

    @OnClick(R.id.jump)
    void navToHome() {
        // Removing the pending home runnable and cancelling the ad first keeps a tap on jump from
        // being followed by a second start of the home screen from the delayed path.
        if (!mClickWebJump) {
            mHandler.removeCallbacks(mNavToHomeRunnable);
            cancelAd();
            ActivityNav.home().startHomeActivity(mActivity);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
