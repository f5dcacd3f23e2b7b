/*
 * Covers the settings screen. The cache row adds up the image loader's disk cache and the offline
 * H5 folder, clearing through the bottom dialog empties both, and the about row opens the about
 * page. Sign out ends the server session and opens login as a new task, while a failed sign out
 * leaves the user, token and session as they were. tapAction is package-visible so
 * PushSettingActivityTest can use it to confirm its bottom dialogs.
 */
package com.cyrotia.cqfleet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.LoginByPasActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.config.LocalFilePathConfig;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /**
     * Creates the folder if needed and writes 1 MiB of zeros, so each filled cache adds exactly
     * 1M; two calls make the row read 2M.
     */
    private static File fill(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024 * 1024]);
        }
        return file;
    }

    /** Taps the action of the bottom dialog now showing that reads text. */
    static void tapAction(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling 100 ms lets the dialog's action list settle before it is read. The text is only
        // checked to be present; the first action_item_text found is the one clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View list = dialog.findViewById(R.id.action_list);
        assertTrue(visibleTexts(list).contains(text));
        list.findViewById(R.id.action_item_text).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cacheSizeShowsAndClearingAsksEmptiesTheCachesAndShowsTheNewSize() throws Exception {
        File image = fill(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached.jpg");
        File page = fill(new File(LocalFilePathConfig.getOfflineH5Path(), "home"), "index.html");
        SettingActivity activity = open();
        FullListHorizontalButton clear = activity.findViewById(R.id.setting_clean_temp_data);
        // 1M from the image cache plus 1M from the offline page gives the 2M shown.
        assertTrue(visibleTexts(clear).contains("2M"));

        clear.performClick();
        tapAction("清除缓存");
        String done = activity.getString(R.string.cleaning_success);
        await(() -> { // the clearing thread posts the result 800 ms on
            // Each poll advances the main looper by 100 ms, so the delayed result arrives after
            // about eight polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(image.exists() || page.exists());
        // With both files gone, the row now reads 0M.
        assertTrue(visibleTexts(clear).contains("0M"));

        activity.findViewById(R.id.about).performClick();
        Intent about = started(activity);
        assertEquals(CommonWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(WebViewUrl.WAP_FLEET_MINE_ABOUT, IntentExtra.getWebViewUrl(about));
    }

    @Test
    public void signOutEndsTheSessionOnTheServerAndOpensLoginAsANewTask() throws Exception {
        signIn("13800000001", "Fleet1234");
        String token = AppHelper.getInstance().getLoginToken();
        // The session exists before sign out, so its absence afterwards shows that the request
        // reached the server.
        assertTrue(server.hasSession(token));
        SettingActivity activity = open();

        activity.findViewById(R.id.setting_sign_out_btn).performClick();
        // Login opens only after the sign-out request completes, so the test waits for a started
        // activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = started(activity);
        assertEquals(LoginByPasActivity.class.getName(), login.getComponent().getClassName());
        // The mask keeps only NEW_TASK and CLEAR_TASK, so any other flags on the intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(server.hasSession(token));
        assertFalse(AppHelper.getInstance().existLoginUser());
    }

    @Test
    public void signOutThatFailsKeepsTheUserSignedIn() throws Exception {
        signIn("13800000001", "Fleet1234");
        String token = AppHelper.getInstance().getLoginToken();
        SettingActivity activity = open();
        // With the server down the sign-out request fails. finally restarts the server even if the
        // toast never appears.
        server.stop();
        try {
            activity.findViewById(R.id.setting_sign_out_btn).performClick();
            await(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start();
        }
        // No login screen was started, the user and token are kept locally, and the server still
        // holds the session.
        assertNull(started(activity));
        assertTrue(AppHelper.getInstance().existLoginUser());
        assertEquals(token, AppHelper.getInstance().getLoginToken());
        assertTrue(server.hasSession(token));
    }
}
