/*
 * Every case sends its messages as the Huawei receive broadcast, then reads the posted
 * notifications, the app's sound pool and the vibrator through PushTest's helpers. Only
 * toBackground, which turns the screen off, decides whether the app counts as in front. So each
 * test signs in, may change switches through PushSettingActivity's views, and pushes before and
 * after that call. In front the app plays its own sound and vibrates with no notification. In the
 * background it posts a notification whose channel carries the sound. With nobody signed in, or
 * with new messages switched off, nothing happens at all.
 */
package com.cyrotia.cqfleet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.cyrotia.cqfleet.LaunchActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.push.model.PushExtraEntity;
import com.cyrotia.cqfleet.setting.PushSettingActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The rules every push channel shares: who gets a notification, an in-app alert, or nothing. */
public class NotifyManagerTest extends PushTest {

    /** A message as the Huawei service hands it over. */
    private static void push(String title, String sound) {
        // Every push has the same text, so the tests tell messages apart only by title and sound.
        // The JSON goes into msg_data as UTF-8 bytes, the same form HwPushReceiverTest uses.
        broadcast(new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra("msg_data", zMessage(title, "渝A12345 出车框", sound).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Covers the three outcomes a push can have: a notification, the chekuang sound in the app's
     * pool, or vibration. Only chekuang is checked because every caller pushes with that sound.
     */
    private static void assertNothingShownOrPlayed() throws Exception {
        assertTrue(notifications().isEmpty());
        assertFalse(soundPool().wasResourcePlayed(R.raw.chekuang));
        assertFalse(vibrator().isVibrating());
    }

    /** A message arrives with the app in front, then another with it in the background: neither shows or plays. */
    private static void assertPushesInFrontAndBackgroundShowAndPlayNothing() throws Exception {
        push("出车框报警", "chekuang");
        assertNothingShownOrPlayed();
        toBackground();
        push("出车框报警", "chekuang");
        assertNothingShownOrPlayed();
    }

    @Test
    public void tappingTheNotificationOpensTheAppWithItsMessage() throws Exception {
        signIn("13800000001", "Fleet1234");
        toBackground();
        push("出车框报警", "chekuang");

        // Sending the notification's PendingIntent and idling the main looper stands in for the
        // user's tap. The intent it launches must name LaunchActivity and carry the message as a
        // PushExtraEntity with the pushed title and context.
        notifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = startedFromApp();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
        PushExtraEntity entity = (PushExtraEntity) opened.getSerializableExtra(LaunchActivity.CLICK_NOTIFY_BAR_URL);
        assertEquals("出车框报警", entity.title);
        assertEquals("渝A12345 出车框", entity.context);
    }

    @Test
    public void inTheBackgroundALaterMessageSoundsWithTheSoundItAsksFor() throws Exception {
        signIn("13800000001", "Fleet1234");
        toBackground();
        push("出车框报警", "chekuang");
        push("熄火提醒", "xihuo.wav");

        // Each entry pairs a notification's title with its channel's sound, so the check holds in
        // any listing order. A sound name with or without an extension, such as chekuang or
        // xihuo.wav, must map to the raw resource of that base name.
        List<String> sounds = new ArrayList<>();
        for (Notification notification : notifications()) {
            sounds.add(notification.extras.getString(Notification.EXTRA_TITLE) + " "
                    + notificationManager().getNotificationChannel(notification.getChannelId()).getSound());
        }
        String raw = "android.resource://" + app().getPackageName() + "/";
        assertTrue(sounds.toString(), sounds.contains("出车框报警 " + raw + R.raw.chekuang));
        assertTrue(sounds.toString(), sounds.contains("熄火提醒 " + raw + R.raw.xihuo));
    }

    @Test
    public void newMessagesSwitchedOffInSettingsShowsAndPlaysNothing() throws Exception {
        signIn("13800000001", "Fleet1234");
        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // Turning new messages off opens a confirm dialog. The looper is idled first so the dialog
        // is showing before its 确认关闭 action is tapped.
        settings.findViewById(R.id.receive_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认关闭").performClick();

        assertPushesInFrontAndBackgroundShowAndPlayNothing();
    }

    @Test
    public void withNobodySignedInNothingIsShownOrPlayed() throws Exception {
        // There is no signIn here, so both pushes arrive with nobody signed in.
        assertPushesInFrontAndBackgroundShowAndPlayNothing();
    }

    @Test
    public void inFrontTheSoundAndVibrationSwitchesAreEachObeyed() throws Exception {
        signIn("13800000001", "Fleet1234");
        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // voice_tip starts checked, so this first click turns sound off while vibration stays on.
        settings.findViewById(R.id.voice_tip).performClick();
        push("出车框报警", "chekuang");
        assertFalse(soundPool().wasResourcePlayed(R.raw.chekuang));
        assertTrue(vibrator().isVibrating());

        // Idling one second lets the first vibration, 200 ms long in MyJPushReceiverTest, run out.
        // Then sound is switched back on and vibration off, so the second push must play the
        // sound, not vibrate, and still post nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.voice_tip).performClick();
        settings.findViewById(R.id.shock_tip).performClick();
        push("出车框报警", "chekuang");
        assertTrue(soundPool().wasResourcePlayed(R.raw.chekuang));
        assertFalse(vibrator().isVibrating());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void anUnknownSoundNamePlaysTheDefaultToneInFrontAndAddsNoOwnSoundInTheBackground() throws Exception {
        // The phone's default notification tone and ringer volume, which the host lacks.
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Registers a 500 ms media entry for the default notification URI so that a MediaPlayer
        // created for it can start under Robolectric. The create listener collects every player,
        // so the test can count them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        signIn("13800000001", "Fleet1234");
        push("出车框报警", "ding.mp3");
        // ding.mp3 names no raw resource. In front, exactly one MediaPlayer is therefore created
        // and started for the default tone, and the phone also vibrates.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(vibrator().isVibrating());

        toBackground();
        push("出车框报警", "ding.mp3");
        // In the background the default tone comes only from the channel's sound. The notification
        // itself sets neither its own sound nor the DEFAULT_SOUND bit.
        Notification notification = notifications().get(0);
        Uri sound = notificationManager().getNotificationChannel(notification.getChannelId()).getSound();
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, sound);
        assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
        assertNull(notification.sound);
    }
}
