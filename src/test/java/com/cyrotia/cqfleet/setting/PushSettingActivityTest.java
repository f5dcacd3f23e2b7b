/*
 * Exercises the push settings screen as it is reached from the settings screen. It has switches
 * kept per user in shared preferences, a do-not-disturb box that only managers see and that is
 * written to the server, and rows that open fleet alert pages in CommonWebViewActivity. Local
 * switches are checked in preferences and again by reopening the screen. Do-not-disturb is checked
 * in the signed-in user's data, in the server record and after reopening, and a failed request
 * must flip the box back.
 */
package com.cyrotia.cqfleet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.push.model.PushNotification;
import com.cyrotia.cqfleet.server.FleetServer;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushSettingActivityTest extends AppTest {

    /** Opens push settings from the settings screen, as the mine tab's settings row leads there. */
    private static PushSettingActivity open() {
        // Opening through SettingActivity's row gives PushSettingActivity the intent that row
        // really starts, not a bare one.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_push).performClick();
        return Robolectric.buildActivity(PushSettingActivity.class, started(setting)).setup().get();
    }

    /** The server's stored switch of the user (its usr JSON lives outside the sandbox). */
    private String serverSwitch(String mobile) throws Exception {
        // Reflection reads the usr field of the server's user record, and the regex keeps only the
        // digits after switchWarnFlag. For …"switchWarnFlag":1,… it returns "1"; without that key
        // the whole string comes back unchanged.
        Object usr = FleetServer.User.class.getField("usr").get(server.user(mobile));
        return String.valueOf(usr).replaceAll(".*\"switchWarnFlag\":(\\d+).*", "$1");
    }

    private static String webPageOf(View row) {
        // Clicks the row, takes the intent its activity started, asserts that it targets
        // CommonWebViewActivity, and returns its web view URL.
        row.performClick();
        Intent page = started((PushSettingActivity) row.getContext());
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        return IntentExtra.getWebViewUrl(page);
    }

    @Test
    public void switchesAreKeptPerUserDoNotDisturbGoesToTheServerAndAlertRowsOpenTheirPages() throws Exception {
        signIn("13800000001", "Fleet1234");
        PushSettingActivity activity = open();
        activity.findViewById(R.id.receive_news).performClick();
        SettingActivityTest.tapAction("确认关闭");
        activity.findViewById(R.id.voice_tip).performClick();

        // The changes land under u1001 only; u1004, another user's key, still has new messages
        // switched on.
        PushNotification mine = SharedPreferencesUtils.getNotificationSetting(activity, "u1001");
        assertFalse(mine.newNotify);
        assertFalse(mine.voiceNotify);
        assertTrue(mine.vibrateNotify);
        assertTrue(SharedPreferencesUtils.getNotificationSetting(activity, "u1004").newNotify);
        PushSettingActivity again = open();
        // receive_news shows its closed state through its tag, swtich_close, not through a checked
        // state.
        assertEquals("swtich_close", again.findViewById(R.id.receive_news).getTag());
        assertFalse(((CheckBox) again.findViewById(R.id.voice_tip)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.shock_tip)).isChecked());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.do_not_disturb_layout).getVisibility());
        CheckBox disturb = activity.findViewById(R.id.do_not_disturb);
        assertFalse(disturb.isChecked());
        disturb.performClick();
        // Do-not-disturb is sent to the server in the background, so the test waits until the
        // local login data reports it before reading the server's stored flag.
        await(() -> AppHelper.getInstance().getUserData().getLoginUserData().isSwitchWarnFlag());
        assertEquals("1", serverSwitch("13800000001"));
        assertTrue(disturb.isChecked());
        assertTrue(((CheckBox) open().findViewById(R.id.do_not_disturb)).isChecked());

        assertEquals(WebViewUrl.WAP_FLEET_ALERT_SETTING, webPageOf(activity.findViewById(R.id.car_message_manager_layout)));
        FullListHorizontalButton cars = activity.findViewById(R.id.receiver_message_car);
        // The car row shows the plates joined with 、 as its visible text.
        assertTrue(visibleTexts(cars).contains("渝A12345、渝A23456"));
        assertEquals(WebViewUrl.WAP_FLEET_ALERT_NOTIFY_CARS, webPageOf(cars));
    }

    @Test
    public void doNotDisturbFlipsBackWhenTheRequestFails() throws Exception {
        signIn("13800000001", "Fleet1234");
        CheckBox disturb = open().findViewById(R.id.do_not_disturb);
        // Stopping the server makes the request fail. It is restarted in finally so that later
        // tests still have a server.
        server.stop();
        try {
            disturb.performClick();
            await(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start();
        }
        // After the failure toast the box is unchecked again, and the server's flag is still 0.
        assertFalse(disturb.isChecked());
        assertEquals("0", serverSwitch("13800000001"));
    }

    @Test
    public void doNotDisturbIsHiddenFromOthersThanManagers() throws Exception {
        signIn("13800000004", "Fleet1234");
        // With the non-manager account signed in, the whole do-not-disturb layout is GONE, not
        // just the box.
        assertEquals(View.GONE, open().findViewById(R.id.do_not_disturb_layout).getVisibility());
    }
}
