/*
 * Tests how the app handles a 401 answer caused by a lost session. server.reset makes the server
 * forget every session, so the token saved at sign-in is no longer valid. When the app is in
 * front, the first such answer shows one 登录已失效 notice however many requests fail. Closing it
 * clears the stored user and starts the login screen in a new, cleared task. When the process is
 * reported as cached, the same answer only reaches the request's callback and nothing else
 * changes.
 */
package com.cyrotia.cqfleet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.LoginByPasActivity;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.GetUserInfoTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NetworkManagerTest extends AppTest {

    /**
     * Counts AlertDialogs among all dialogs shown so far, not only the latest, so a second notice
     * would be counted even if it were closed again.
     */
    private static long shownAlerts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void invalidSessionShowsTheNoticeAndClosingItSignsOutToTheLoginScreen() throws Exception {
        Intent home = signIn("13800000001", "Fleet1234");
        // Kept so the test can check that the server no longer knows it after the reset.
        String token = AppHelper.getInstance().getLoginToken();
        server.reset(); // the server forgets every session: home's requests come back 401
        assertFalse(server.hasSession(token));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // MainActivity's own requests get the 401 and bring up the notice.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Thread.sleep(1000); // the home tabs' other requests fail too: still one notice
        // Runs whatever the late answers posted to the main looper, so any second notice would
        // already be shown when counted.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, shownAlerts());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals("登录已失效，请重新登录", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        // The user is still stored while the notice is open; sign-out waits for the close button.
        assertTrue(AppHelper.getInstance().existLoginUser());

        notice.findViewById(R.id.close).performClick();
        assertFalse(notice.isShowing());
        assertFalse(AppHelper.getInstance().existLoginUser());
        assertTrue(MyTextUtils.isEmpty(AppHelper.getInstance().getUserId()));
        Intent login = startedFromApp();
        assertEquals(LoginByPasActivity.class.getName(), login.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void inTheBackgroundAnInvalidSessionChangesNothing() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A copy of the current process list, so the front state can be restored later.
        List<ActivityManager.RunningAppProcessInfo> front = new ArrayList<>(am.getRunningAppProcesses());
        // An entry for this package with IMPORTANCE_CACHED makes the app look backgrounded once it
        // is the only process listed.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        signIn("13800000001", "Fleet1234");
        server.reset();
        shadowOf(am).setProcesses(Collections.singletonList(background));
        // A one-item array, so the anonymous callback can write back the error code; 0 means no
        // answer yet.
        int[] code = {0};
        MyAppServerCallBack<GetUserInfoTask.ResJO> callback = new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
            @Override
            public void onSucceed(GetUserInfoTask.ResJO model) {
            }

            @Override
            public void onError(int error, String msg) {
                code[0] = error;
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        };
        // Calls the user-info request directly, with no screen open, and records the error code
        // the callback gets.
        UserWebService.getInstance().getUserInfo(true, callback);
        await(() -> code[0] != 0);
        // The 401 still reaches the callback, but no notice, sign-out or login start follows.
        assertEquals(401, code[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppHelper.getInstance().existLoginUser());
        assertNull(startedFromApp());

        shadowOf(am).setProcesses(front); // back in front, the next invalid answer shows the notice
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the notice needs a screen
        // In front again, the screen's own requests get 401 and the notice shows, without closing
        // the screen.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}
