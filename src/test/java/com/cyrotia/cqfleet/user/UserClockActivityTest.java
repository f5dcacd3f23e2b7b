package com.cyrotia.cqfleet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.webview.WebPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserClockActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clockinLinkShowsTodayClockingInStoresItAndShowsTheClockDialog() throws Exception {
        signIn("13800000004", "Fleet1234");
        WebPage page = WebPage.open(WebPage.URL);
        page.click("gozoom://clockin");
        UserClockActivity clock = Robolectric.buildActivity(UserClockActivity.class, page.started()).setup().get();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(clock, R.id.clock_date));
        assertEquals("今日未签到", text(clock, R.id.clock_state));

        clock.findViewById(R.id.clock_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("签到成功"));
        String time = ((TextView) dialog.findViewById(R.id.time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertEquals("今日已签到 " + time, text(clock, R.id.clock_state));

        UserClockActivity again = Robolectric.buildActivity(UserClockActivity.class).setup().get();
        assertEquals("今日已签到 " + time, text(again, R.id.clock_state));
        again.findViewById(R.id.clock_btn).performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今日已签到"));
    }
}
