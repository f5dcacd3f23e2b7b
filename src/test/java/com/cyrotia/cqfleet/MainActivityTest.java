/*
 * Tests the home screen after sign-in. The tab bar shows only the menu entries the server grants,
 * each with its icon shape and checked colour, and a tap switches the pager page. After the screen
 * is recreated, an organisation picked on the map tab reloads the map. A user with the exception
 * right is sent to the exception tips web page. home signs in and starts MainActivity from the
 * intent the login screen sent. startedTo finds the started intent of a class, and page finds the
 * current pager fragment.
 */
package com.cyrotia.cqfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.home.HomeMapFragment;
import com.cyrotia.cqfleet.home.MessageFragment;
import com.cyrotia.cqfleet.home.MyMenuFragment;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.widget.ui.MainTab;
import com.cyrotia.cqfleet.widget.ui.MainTabBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    /**
     * Colours of the checked and unchecked tab icons.
     */
    private static final int BLUE = 0xFF00A0E9, GREY = 0xFF9B9B9B;

    /** Signs in as a person does and starts the home screen with the intent the login screen sent. */
    static MainActivity home(String mobile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(mobile, "Fleet1234")).setup().get();
        // A condition that is already true still idles the main looper once, so work posted during
        // setup runs.
        await(() -> true);
        return main;
    }

    /** The next started activity of the given class (others started before it are passed over). */
    static Intent startedTo(MainActivity main, Class<?> type) {
        // Every intent before the match is taken off the record and is lost to later calls.
        for (Intent next; (next = started(main)) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    static Fragment page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The fragment comes from the adapter for the pager's current index.
        return ((MainPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    private static GradientDrawable icon(MainTabBar bar, int index) {
        return (GradientDrawable) ((ImageView) bar.getChildAt(index).findViewById(R.id.menu_image)).getDrawable();
    }

    @Test
    public void homeShowsTheMenuTabsWithIconsAndATapShowsItsPage() throws Exception {
        MainActivity main = home("13800000001");
        MainTabBar bar = main.findViewById(R.id.main_tab);
        assertEquals(Arrays.asList("消息", "车辆监控", "工作", "我"), visibleTexts(bar));
        // With the default menu 0, 1, 2, 3, tab 0 is checked, blue and oval, tab 1 is a rectangle,
        // and unchecked tab 3 is grey.
        assertEquals(GradientDrawable.OVAL, icon(bar, 0).getShape());
        assertEquals(BLUE, icon(bar, 0).getColor().getDefaultColor());
        assertEquals(GradientDrawable.RECTANGLE, icon(bar, 1).getShape());
        assertEquals(GREY, icon(bar, 3).getColor().getDefaultColor());
        assertTrue(page(main) instanceof MessageFragment);

        bar.getChildAt(3).performClick();
        assertTrue(page(main) instanceof MyMenuFragment);
        assertTrue(((MainTab) bar.getChildAt(3)).isChecked());
        assertEquals(BLUE, icon(bar, 3).getColor().getDefaultColor());
        assertEquals(GREY, icon(bar, 0).getColor().getDefaultColor());

        bar.getChildAt(1).performClick();
        assertTrue(page(main) instanceof HomeMapFragment);
        assertTrue(((MainTab) bar.getChildAt(1)).isChecked());
        // This user lacks the exception right, so no tips page is started.
        assertNull(startedTo(main, CommonWebViewActivity.class)); // no exception right
    }

    @Test
    public void tabsLeftOutOfTheMenuAreHiddenAndAFirstMapPageLoads() throws Exception {
        // With only menu entries 1 and 3, two tabs and two pages remain, and the map page comes
        // first.
        server.setMenu("13800000001", 1, 3);
        MainActivity main = home("13800000001");
        MainTabBar bar = main.findViewById(R.id.main_tab);
        assertEquals(Arrays.asList("车辆监控", "我"), visibleTexts(bar));
        // Icons go with the entry, so the map tab keeps its rectangle in its new first place.
        assertEquals(GradientDrawable.RECTANGLE, icon(bar, 0).getShape());
        assertEquals(GradientDrawable.OVAL, icon(bar, 1).getShape());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter().getCount());
        assertTrue(page(main) instanceof HomeMapFragment);
        TextView total = main.findViewById(R.id.total);
        // The total shows -- until the map page's first data load arrives.
        await(() -> !total.getText().toString().contains("--"));

        bar.getChildAt(1).performClick();
        assertTrue(page(main) instanceof MyMenuFragment);
    }

    @Test
    public void afterTheScreenIsRecreatedAnOrganisationPickedOnTheMapTabReloadsTheMap() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, signIn("13800000001", "Fleet1234")).setup();
        ((MainTabBar) controller.get().findViewById(R.id.main_tab)).getChildAt(1).performClick();
        // recreate replaces the activity, so later lookups use the returned instance.
        MainActivity main = controller.recreate().get(); // e.g. the phone was turned
        main.findViewById(R.id.organize).performClick();
        Intent picked = new Intent();
        IntentExtra.setOrgId(picked, "o2");
        IntentExtra.setOrgName(picked, "渝北分队");
        // The result is delivered for the intent that organize started, as if o2 had been picked.
        shadowOf(main).receiveResult(started(main), Activity.RESULT_OK, picked);
        // The map reloads for o2, whose total is 3, and shows the organisation's name.
        await(() -> visibleTexts(main.findViewById(R.id.function_layout)).contains("总数 3"));
        assertTrue(visibleTexts(main.findViewById(R.id.function_layout)).contains("渝北分队"));
    }

    @Test
    public void aUserWithTheExceptionRightGetsTheExceptionTipsPage() throws Exception {
        // This number's account has the exception right; the tips page starts after home loads,
        // hence the wait.
        MainActivity main = home("13800000004");
        Intent[] tips = new Intent[1];
        await(() -> (tips[0] = startedTo(main, CommonWebViewActivity.class)) != null);
        assertEquals(WebViewUrl.EXCEPTION_TIPS, IntentExtra.getWebViewUrl(tips[0]));
    }
}
