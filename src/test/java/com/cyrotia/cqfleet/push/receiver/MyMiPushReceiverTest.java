/*
 * Tests the Xiaomi receiver with broadcasts built from the SDK's own MiPushMessage and
 * MiPushCommandMessage objects, under the key_message and key_command extras. Pass-through
 * messages post notifications in the background, while arrived ones post none. Command results
 * store their alias, token or error under key_xiaomi_push_info. A start on a phone made by Xiaomi
 * ends with the app token used as alias, as stored token, and as the server push token of type 0.
 */
package com.cyrotia.cqfleet.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.cyrotia.cqfleet.push.PushTest;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class MyMiPushReceiverTest extends PushTest {

    private static Intent message(String action, int passThrough, String title) {
        MiPushMessage message = new MiPushMessage();
        message.setPassThrough(passThrough);
        // Every message carries the same text and sound, so only the title tells the notifications
        // apart.
        message.setExtra(Collections.singletonMap("z-message", zMessage(title, "渝A12345 熄火", "xihuo.mp3")));
        return new Intent(action).putExtra("key_message", message);
    }

    private static Intent command(String action, String command, long resultCode) {
        // A result code of 0 gets no reason; any other code carries the reason "failed", which the
        // alias failure test expects to find stored.
        return new Intent(action).putExtra("key_command", new MiPushCommandMessage(command, resultCode, resultCode == 0 ? null : "failed"));
    }

    @Test
    public void passThroughMessagesPostNotificationsAndArrivedOnesAreLeftToThePushService() throws Exception {
        signIn("13800000001", "Fleet1234");
        toBackground();
        broadcast(message("com.xiaomi.mipush.RECEIVE_MESSAGE", 1, "熄火提醒"));
        broadcast(message("com.xiaomi.mipush.MESSAGE_ARRIVED", 0, "熄火通知"));
        broadcast(message("com.xiaomi.mipush.RECEIVE_MESSAGE", 1, "熄火再提醒"));

        // Three broadcasts yield two notifications, because the MESSAGE_ARRIVED one with
        // pass-through 0 posts nothing.
        assertEquals(2, notifications().size());
        Set<String> titles = new HashSet<>();
        for (Notification notification : notifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("渝A12345 熄火", notification.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(new HashSet<>(Arrays.asList("熄火提醒", "熄火再提醒")), titles);
        // Each notification gets its own content intent rather than sharing one.
        assertNotEquals(notifications().get(0).contentIntent, notifications().get(1).contentIntent);
    }

    @Test
    public void onAXiaomiPhoneTheStartRegistersSetsTheAliasAndRenewsItAsMiPush() throws Exception {
        signIn("13800000001", "Fleet1234");
        // A failed register result leaves key_xiaomi_push_info empty, whereas a failed alias
        // result, in the later test, stores its reason.
        broadcast(command("com.xiaomi.mipush.ERROR", MiPushClient.COMMAND_REGISTER, 22022L));
        assertEquals("", SharedPreferencesUtils.getString(app(), "key_xiaomi_push_info"));

        // The manufacturer is set before startApp so that the start already sees a Xiaomi phone.
        ShadowBuild.setManufacturer("Xiaomi");
        startApp();
        await(() -> server.user("13800000001").pushToken != null);

        String token = SharedPreferencesUtils.getAppToken(app());
        assertEquals(token, server.user("13800000001").pushToken);
        assertEquals(Integer.valueOf(0), server.user("13800000001").pushType);
        JSONObject stored = new JSONObject(SharedPreferencesUtils.getString(app(), "key_xiaomi_push_info"));
        assertEquals(token, stored.getString("alias"));
        assertEquals(token, stored.getString("token"));
    }

    @Test
    public void aFailedAliasStoresItsReasonAndRenewsNothing() throws Exception {
        signIn("13800000001", "Fleet1234");
        broadcast(command("com.xiaomi.mipush.ERROR", MiPushClient.COMMAND_SET_ALIAS, 22022L));

        JSONObject stored = new JSONObject(SharedPreferencesUtils.getString(app(), "key_xiaomi_push_info"));
        assertEquals("failed", stored.getString("last_error"));
        // On failure the stored token stays empty and the server record gets no push token.
        assertEquals("", stored.getString("token"));
        assertNull(server.user("13800000001").pushToken);
    }

    @Test
    public void onAPhoneThatIsNeitherXiaomiNorEmuiTheStartRegistersWithNeither() throws Exception {
        signIn("13800000001", "Fleet1234");
        startApp();

        // With the default manufacturer and no EMUI level, the app sends neither a Xiaomi message
        // broadcast nor a Huawei registration broadcast.
        assertTrue(sent("com.xiaomi.mipush.RECEIVE_MESSAGE").isEmpty());
        assertTrue(sent("com.huawei.android.push.intent.REGISTRATION").isEmpty());
    }
}
