package com.cyrotia.cqfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LaunchActivityTest extends AppTest {

    @Test
    public void launcherOpensLoginAfterTheDelayWhenNobodyIsSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the package's launch intent checks that the manifest names LaunchActivity as
        // the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Nothing has started after 1000 ms, and the login screen has started by 2100 ms in all,
        // so the delay falls between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(started(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(LoginByPasActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherOpensHomeAfterTheDelayForASignedInUser() throws Exception {
        // Signing in first stores the user, which the new LaunchActivity then finds.
        assertEquals(MainActivity.class.getName(), signIn("13800000001", "Fleet1234").getComponent().getClassName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void ktrhostUriOnAnotherPathShowsParamErrorAndCloses() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("cqfleet://ktrhost/other"));
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, view).setup();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // Even after the full delay, the closed screen starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(started(controller.get()));
    }
}
