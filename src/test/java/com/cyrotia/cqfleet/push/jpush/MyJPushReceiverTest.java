/*
 * Exercises the JPush receiver with the broadcasts the JPush SDK sends. Each has an action under
 * cn.jpush.android.intent., the package as its category, and a payload in cn.jpush.android.EXTRA.
 * A custom message carries the shared z-message JSON and ends as a notification when the screen is
 * off, or as sound plus vibration when the app is in front. An opened notification starts
 * MainActivity only when its extras parse as JSON. A connection change makes the user's app token
 * the alias, and that token is sent to the server as a push token of type 1.
 */
package com.cyrotia.cqfleet.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Intent;
import android.net.Uri;

import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.push.PushTest;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;

public class MyJPushReceiverTest extends PushTest {

    private static Intent jpush(String action, String extra) {
        return new Intent("cn.jpush.android.intent." + action).addCategory(app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static Intent customMessage(String sound) throws Exception {
        // The z-message JSON is stored as a string value inside the outer JSON object, not as a
        // nested object.
        return jpush("MESSAGE_RECEIVED", new JSONObject().put("z-message", zMessage("超速报警", "渝A12345 超速行驶", sound)).toString());
    }

    @Test
    public void customMessageInTheBackgroundPostsANotificationWithItsTitleTextAndSound() throws Exception {
        signIn("13800000001", "Fleet1234");
        toBackground();
        broadcast(customMessage("bachu.wav"));

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("超速报警", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("渝A12345 超速行驶", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = notificationManager().getNotificationChannel(notification.getChannelId());
        // bachu.wav maps to R.raw.bachu on the channel, and the channel also vibrates. The app
        // itself neither plays from its pool nor vibrates, so the alert does not sound twice.
        assertEquals(Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.bachu), channel.getSound());
        assertTrue(channel.shouldVibrate());
        assertFalse(soundPool().wasResourcePlayed(R.raw.bachu));
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void customMessageInFrontPlaysItsSoundAndVibratesInsteadOfNotifying() throws Exception {
        signIn("13800000001", "Fleet1234");
        broadcast(customMessage("xihuo.wav"));

        assertTrue(notifications().isEmpty());
        assertTrue(soundPool().wasResourcePlayed(R.raw.xihuo));
        assertTrue(vibrator().isVibrating());
        // In front the app vibrates for 200 ms rather than posting a notification.
        assertEquals(200, vibrator().getMilliseconds());
    }

    @Test
    public void openedNotificationOpensHomeWhenItsExtrasAreJson() throws Exception {
        signIn("13800000001", "Fleet1234");
        // Extras that are not JSON start nothing, while {"id":"7"} is enough to open MainActivity,
        // so no particular key is required.
        broadcast(jpush("NOTIFICATION_OPENED", "not json"));
        assertNull(startedFromApp());

        broadcast(jpush("NOTIFICATION_OPENED", "{\"id\":\"7\"}"));
        assertEquals(MainActivity.class.getName(), startedFromApp().getComponent().getClassName());
    }

    @Test
    public void connectionSetsTheAliasAndItsResultRenewsThePushTokenAsJPush() throws Exception {
        signIn("13800000001", "Fleet1234");
        broadcast(jpush("CONNECTION", null).putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        // The alias result reaches the server only through a request, so the test waits on the
        // user's stored push token before checking it.
        await(() -> server.user("13800000001").pushToken != null);

        String alias = SharedPreferencesUtils.getAppToken(app());
        assertEquals(alias, server.user("13800000001").pushToken);
        // Push type 1 is JPush here, against 2 for Huawei and 0 for Xiaomi in the other receiver
        // tests.
        assertEquals(Integer.valueOf(1), server.user("13800000001").pushType);
        assertEquals(alias, new JSONObject(SharedPreferencesUtils.getString(app(), "key_jpush_push_info")).getString("alias"));
    }
}
