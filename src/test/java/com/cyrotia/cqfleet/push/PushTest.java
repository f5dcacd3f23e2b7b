/*
 * Provides static helpers for the push tests, all working on the one Robolectric application.
 * broadcast delivers an intent to this package and drains the main looper, so the receivers have
 * run by the time it returns. toBackground makes the screen non-interactive, and the getters read
 * back notifications, channels, vibration and the app's sound pool. zMessage builds the JSON body
 * that the Huawei, JPush and Xiaomi tests each wrap in their own envelope.
 */
package com.cyrotia.cqfleet.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.LaunchActivity;
import com.cyrotia.cqfleet.manager.SoundPoolManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** What the push jobs share: the push service's broadcasts and what the phone shows or plays. */
public abstract class PushTest extends AppTest {

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the broadcast as a push service does (to this package) and lets the receivers run. */
    protected static void broadcast(Intent intent) {
        // setPackage limits delivery to this app's receivers, and idling runs them before
        // returning. An assert right after a broadcast therefore sees its effects.
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app starts as on a phone: the application, then the launcher screen. */
    protected static void startApp() {
        ((Application) app()).onCreate();
        // Idling after the launcher screen is built runs the work the start posted to the main
        // looper, which the tests then wait on through the server.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcasts sent so far with this action. */
    protected static List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // Reads every broadcast the app has sent since the test began, not just those since the
        // last call, and keeps the ones whose action matches. An intent with no action never
        // matches, because the comparison starts from action.
        for (Intent intent : shadowOf((Application) app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** The JSON of a push message's "z-message" value: its title, text and sound. */
    protected static String zMessage(String title, String text, String sound) {
        // Values are inserted as they are, so they must hold no quote or backslash for the result
        // to stay valid JSON. For example, zMessage("a","b","c") gives
        // {"title":"a","context":"b","sound":"c"}.
        return "{\"title\":\"" + title + "\",\"context\":\"" + text + "\",\"sound\":\"" + sound + "\"}";
    }

    /** Screen off: the app counts as in the background. */
    protected static void toBackground() {
        // Only the power manager's interactive flag changes, so a test can call this between two
        // pushes and compare the front and background outcomes.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    protected static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected static List<Notification> notifications() {
        // Returns what the shadow manager holds at the moment of the call, so later calls also see
        // later posts.
        return shadowOf(notificationManager()).getAllNotifications();
    }

    protected static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** The pool in which the app plays its own alert sounds. */
    protected static ShadowSoundPool soundPool() throws Exception {
        // SoundPoolManager keeps its pool in the private field mSoundPool, so reflection reads it
        // from the singleton. Shadow.extract then gives the Robolectric shadow that records which
        // resources were played. Renaming that field breaks every sound check in these tests.
        Field pool = SoundPoolManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return Shadow.extract(pool.get(SoundPoolManager.getInstance()));
    }
}
