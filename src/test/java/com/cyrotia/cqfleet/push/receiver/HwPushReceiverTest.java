/*
 * Checks the Huawei path. With the EMUI API level property set, starting the app leads to a
 * registration broadcast whose device_token bytes, read as UTF-8, become the user's push token
 * with type 2. A RECEIVE broadcast with z-message bytes in msg_data posts a notification with its
 * title and text while the screen is off.
 */
package com.cyrotia.cqfleet.push.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import com.cyrotia.cqfleet.push.PushTest;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

public class HwPushReceiverTest extends PushTest {

    @Test
    public void onAnEmuiPhoneTheStartGetsATokenAndRenewsItAsHuawei() throws Exception {
        signIn("13800000001", "Fleet1234");
        // The property is set before startApp so that the start already sees an EMUI phone.
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        startApp();
        await(() -> server.user("13800000001").pushToken != null);

        // The expected token comes from the first REGISTRATION broadcast the app sent, so the
        // check proves those same bytes reached the server.
        byte[] token = sent("com.huawei.android.push.intent.REGISTRATION").get(0).getByteArrayExtra("device_token");
        assertEquals(new String(token, StandardCharsets.UTF_8), server.user("13800000001").pushToken);
        assertEquals(Integer.valueOf(2), server.user("13800000001").pushType);
    }

    @Test
    public void pushMessagePostsANotification() throws Exception {
        signIn("13800000001", "Fleet1234");
        toBackground();
        broadcast(new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra("msg_data", zMessage("电压报警", "渝A12345 电压过低", "dianya").getBytes(StandardCharsets.UTF_8)));

        assertEquals(1, notifications().size());
        assertEquals("电压报警", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("渝A12345 电压过低", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
