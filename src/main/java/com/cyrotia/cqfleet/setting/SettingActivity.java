/*
 * Runs the general settings screen: it opens push settings, offline maps and the about page,
 * clears cached data and signs the user out. Clearing asks for confirmation, then CleanDataTask
 * deletes the image cache and offline H5 files on a background thread and posts a runnable to the
 * main-thread handler that refreshes the size shown and shows a success toast. Signing out ends
 * the server session first when a user is logged in, clears local login data only after that
 * succeeds, then opens the login screen. onDestroy cancels the task and removes posted runnables
 * so none touch the screen afterward.
 */
package com.cyrotia.cqfleet.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.config.LocalFilePathConfig;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.AppCacheUtils;
import com.cyrotia.cqfleet.util.CacheUtil;
import com.cyrotia.cqfleet.util.FileUtils;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.UserLogoutTask;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private CleanDataTask mCleanDataTask;
    @InjectView(R.id.setting_clean_temp_data)
    FullListHorizontalButton mClearCache;
    private CommonActionDialog mClearDialog;

    /**
     * Bound to the main looper so runnables posted from the background task update views on the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Recomputes the size after deletion, so the hint shows what is left in the cache.
            mClearCache.setHintText(getTotalCacheSize());
            setToast(getString(R.string.cleaning_success));
        }
    };
    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_success));
        }
    };
    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
        }
    };

    /**
     * Falls back to "0M" when CacheUtil throws, so callers always get a string to show.
     */
    private String getTotalCacheSize() {
        String totalCacheSize;
        try {
            totalCacheSize = CacheUtil.getTotalCacheSize(mActivity);
        } catch (Exception e) {
            Log.e(tag, "清除缓存出错");
            e.printStackTrace();
            totalCacheSize = "0M";
        }
        return totalCacheSize;
    }

    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<ActionDialogAdapter.FontColor>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        bindHeaderView();
        // Must follow setContentView; mClearCache is used a few lines later.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        // Shows the current cache size as the row's hint as soon as the screen opens.
        mClearCache.setHintText(getTotalCacheSize());
    }

    @OnClick(R.id.setting_push) void setPush() {
        ActivityNav.user().startNewsNotificationActivity(mActivity);
    }

    @OnClick(R.id.offline_map) void offlineMap() {
        ActivityNav.user().startOfflineMapActivity(mActivity);
    }

    @OnClick(R.id.about) void about() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_MINE_ABOUT);
    }

    @OnClick(R.id.setting_clean_temp_data) void cleanTempData() {
        clearData();
    }

    private void clearData() {
        // Clearing before adding keeps exactly one item in the dialog however often it is opened.
        mColorStrList.clear();
        if (mClearDialog == null) {
            mClearDialog = new CommonActionDialog(mActivity);
            mClearDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mClearDialog.isShowing()) {
                        mClearDialog.dismiss();
                    }

                    // A fresh task for each confirmation, since an AsyncTask instance can be
                    // executed only once.
                    mCleanDataTask = new CleanDataTask();
                    mCleanDataTask.execute(false);
                }
            });
        }

        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_temp_data), R.color.white, R.drawable.page_footer_important_btn_bg_red ));
        mClearDialog.addDialogContent(mColorStrList);
        mClearDialog.setTopPrompt(getString(R.string.setting_clean_temp_data), "缓存主要包括网页、图片数据。");
        mClearDialog.show();
    }

    @OnClick(R.id.setting_sign_out_btn) void onSignOutBtn() {
        // 不存在登录用户时，直接退出
        if (!getAppHelper().existLoginUser()) {
            logout();
            return;
        }

        String appToken = SharedPreferencesUtils.getAppToken(mActivity);
        // Clears any text left in the block dialog; setBlockDialogText also shows it.
        setBlockDialogText("");
        mBlockDialog.show();
        UserWebService.getInstance().logout(true, appToken, new MyAppServerCallBack<UserLogoutTask.ResJO>() {

            @Override public void onSucceed(UserLogoutTask.ResJO resJO) {
                logoutOnCallback();
            }

            // On a server error or failure the user stays signed in locally; only the dialog
            // closes and a message appears.
            @Override public void onError(int errorCode, String errorMsg) {
                mBlockDialog.dismiss();

                ToastUtils.showFailure(mActivity, errorMsg);
            }

            @Override public void onFailed(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void logoutOnCallback() {

        mBlockDialog.dismiss();
        // Local login data must be cleared before leaving; a false return throws instead of
        // continuing to the login screen.
        if (!getAppHelper().logout()) {
            // 这不应该
            throw new RuntimeException("清除本地登录信息失败");
        }

        logout();
    }

    private void logout() {
        ActivityNav.user().startLoginClearTask(mActivity);
    }

    private void setBlockDialogText(String txt) {
        mBlockDialog.setText(txt);
        mBlockDialog.show();
    }

    /**
     * Closes the block dialog before the success toast, so both can be done in one call from a
     * posted runnable.
     */
    private void setToast(String msg) {
        mBlockDialog.dismiss();
        ToastUtils.showSuccess(mActivity, msg);
    }

    /**
     * Runs deletion off the main thread, so it must not touch views and reports back through
     * mMainHandler.
     */
    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            AppCacheUtils.clearAllImageCache();
            FileUtils.deleteAllFileInPath(LocalFilePathConfig
                    .getOfflineH5Path());
            // The hint and success toast appear about 800 ms after the files are deleted.
            mMainHandler.postDelayed(mCleanCacheRunnable, 800);

            return null;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (mCleanDataTask != null) {
            // cancel(true) may interrupt a deletion still running; removing the callbacks stops a
            // pending runnable from reaching the destroyed activity's views.
            mCleanDataTask.cancel(true);
        }

        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }
}
