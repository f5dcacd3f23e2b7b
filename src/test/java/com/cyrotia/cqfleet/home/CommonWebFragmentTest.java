/*
 * Tests the web page shown on the main screen's work tab, which talks to the app through named
 * bridge calls. The WebPage helper wraps the tab's view so that the tests can fire a call, read
 * the header, catch started activities and read the script sent back to the page. Results of
 * screens the page starts arrive at the main activity and come back to the page as a callback that
 * echoes the page's own arguments.
 */
package com.cyrotia.cqfleet.home;

import static com.cyrotia.cqfleet.webview.WebPage.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.MainPagerAdapter;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.WebPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CommonWebFragmentTest extends AppTest {

    @Test
    public void workTabPageDrivesItsHeaderAndGetsTheResultsOfWhatItStarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("13800000001", "Fleet1234")).setup().get();
        // The work tab is the third child of the tab bar, which is why the pager's fragment at
        // index 2 is used below.
        View tab = ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(2);
        assertTrue(visibleTexts(tab).contains("工作"));
        tab.performClick();
        View screen = ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter()).getFragment(2).getView();
        WebPage page = new WebPage(main, screen);
        assertEquals(WebViewUrl.WAP_FLEET_HOME_SERVICE, page.url());
        // The page is loaded with an access token header that must belong to a session the fake
        // server knows.
        assertTrue(server.hasSession(shadowOf(page.view).getLastAdditionalHttpHeaders().get("x-access-token")));

        // The title call writes the page's text into the native header's centre title.
        page.call("gozoom_update_title", "{'title':'服务'}");
        assertEquals("服务", page.text(R.id.header_center_title));

        page.call("gozoom_select_car", "{'orgId':'o1'}");
        ShadowActivity.IntentForResult pick = page.startedForResult();
        assertEquals(2102, pick.requestCode);
        Intent picked = new Intent();
        // The picker's answer carries the chosen car id "1002" as its content.
        IntentExtra.setContent(picked, "1002");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The reply passes result 1 and the picked id as data, followed by the arguments the page
        // first sent, so the page can match the answer to its request.
        assertEquals(q("javascript:ok({'result':1,'data':'1002'},{'orgId':'o1'});"), page.reply());

        // the page's camera prompt, granted, places no call to the service centre
        page.call("gozoom_scan_code", "{}");
        // Scanning first asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Drains every activity started so far, since started returns null once none are left, and
        // checks that none of them places a phone call.
        for (Intent next; (next = started(main)) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        }
    }

    @Test
    public void workTabPageSendingColoursInAnotherFormKeepsItsHeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("13800000001", "Fleet1234")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
        WebPage page = new WebPage(main, ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter()).getFragment(2).getView());
        TextView title = (TextView) page.screen.findViewById(R.id.header_center_title);
        int color = title.getCurrentTextColor();
        // Colours sent in rgb() form are tolerated: the title keeps its colour and the screen
        // stays open.
        page.call("gozoom_change_bar_color", "{'color':'rgb(255,0,0)'}").call("gozoom_change_bar_tintcolor", "{'color':'rgb(0,255,0)'}");
        assertEquals(color, title.getCurrentTextColor());
        assertFalse(main.isFinishing());
    }
}
