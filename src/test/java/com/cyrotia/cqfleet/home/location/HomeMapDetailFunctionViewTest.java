/*
 * Tests the car-status panel of the fleet map screen, reached through MapTab from
 * HomeMapFragmentTest, which signs in and holds the map's view and activity. The first test loads
 * the list, filters it by part of a plate typed in the search box, and opens the one match's
 * detail page. The second covers the fail page and its retry. It then switches to an organisation
 * with no cars by answering the organisation picker's request with a result directly.
 */
package com.cyrotia.cqfleet.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.HomeMapFragmentTest.MapTab;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;

import java.util.List;

import org.junit.Test;

/** The status tab of the fleet map. */
public class HomeMapDetailFunctionViewTest extends AppTest {

    /**
     * Returns the first touchable TextView whose whole text equals the given one. The error lists
     * the visible texts, so a failing run shows what was there instead.
     */
    private static TextView button(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no button " + text + " in " + visibleTexts(root));
    }

    @Test
    public void statusTabListsTheCarsSearchesByPlateAndOpensACarsDetail() throws Exception {
        MapTab tab = new MapTab("13800000001");
        // Tapping the status tab loads the list, 7 cars for this user's organisation.
        tab.view.findViewById(R.id.status).performClick();
        RecyclerView list = tab.view.findViewById(R.id.recycler_view);
        // Both the item count and drawn rows are required, so visibleTexts below reads real rows.
        await(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertTrue(visibleTexts(list).containsAll(java.util.Arrays.asList("渝A12345", "渝A23456")));

        ((EditText) tab.view.findViewById(R.id.car_status_layout).findViewById(R.id.search_edit)).setText("b4");
        // Typing b4 narrows the 7 cars to one; the lowercase b still matches the uppercase plate
        // shown.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(visibleTexts(list).contains("渝B45678"));
        // Clicking the row opens the car's detail web page with the car id 1004 passed along.
        list.getChildAt(0).performClick();
        Intent detail = started(tab.main);
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(WebViewUrl.WAP_FLEET_POSITION_CAR_DETAIL, IntentExtra.getWebViewUrl(detail));
        assertEquals("1004", IntentExtra.getCarId(detail));

        // Switching to the location tab hides the status panel again.
        tab.view.findViewById(R.id.location).performClick();
        assertEquals(View.GONE, tab.view.findViewById(R.id.car_status_layout).getVisibility());
    }

    @Test
    public void statusTabShowsFailureWithRetryAndNoDataForAnOrganisationWithoutCars() throws Exception {
        MapTab tab = new MapTab("13800000001");
        View status = tab.view.findViewById(R.id.car_status_layout);
        RecyclerView list = tab.view.findViewById(R.id.recycler_view);
        // The server is stopped before the status tab is first tapped, so the very first load
        // fails with code 1002.
        server.stop();
        try {
            tab.view.findViewById(R.id.status).performClick();
            await(() -> visibleTexts(status).contains("重新加载"));
            List<String> texts = visibleTexts(status);
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1002")));
            // Inside the main screen the fail page offers no button that would close it.
            assertFalse(texts.contains("返回"));
            ((EditText) status.findViewById(R.id.search_edit)).setText("b4"); // nothing loaded to search
        } finally {
            // The server starts again even if a check above fails.
            server.start();
        }
        // 重新加载 loads again against the running server and must not close the activity.
        button(status, "重新加载").performClick();
        await(() -> list.getAdapter().getItemCount() == 7);
        assertFalse(tab.main.isFinishing());

        // Back on the location tab, the organise button starts the picker; its request is answered
        // directly with o5 instead of running the picker.
        tab.view.findViewById(R.id.location).performClick();
        tab.view.findViewById(R.id.organize).performClick();
        Intent request = started(tab.main);
        Intent picked = new Intent();
        IntentExtra.setOrgId(picked, "o5");
        IntentExtra.setOrgName(picked, "江北分队");
        shadowOf(tab.main).receiveResult(request, Activity.RESULT_OK, picked);
        // The 总数 0 text in the function layout shows the switch to o5 took effect before the
        // status list is opened.
        await(() -> tab.texts(R.id.function_layout).contains("总数 0"));
        tab.view.findViewById(R.id.status).performClick();
        // With no cars, the status panel shows 暂无数据 together with its 刷新 button.
        await(() -> visibleTexts(status).contains("暂无数据"));
        assertTrue(visibleTexts(status).contains("刷新"));
    }
}
