/*
 * Checks the trip list screen under Robolectric: trips grouped under day headers with their
 * addresses, paging by pulling past the end, opening a trip, reloading after a car change or after
 * a detail returns OK, and the empty and failure messages. trips signs in and builds the activity
 * from the intent the app's navigator started. rows idles the looper and populates the list before
 * reading its texts, because loading and geocoding finish in posted work. pull fakes a finger drag
 * up past the list's end, and geocoderAnswers fixes what the shared geocoder returns for the rows'
 * addresses. Tests that stop the server restart it in finally.
 */
package com.cyrotia.cqfleet.car.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.ChangeCarActivityTest;
import com.cyrotia.cqfleet.map.search.AMapSearch;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

public class TravelListActivityTest extends AppTest {

    static TravelListActivity trips(String carId) throws Exception {
        // Signs in first, then has the navigator start the list for this car; the activity is
        // built from the intent that start recorded.
        signIn("13800000001", "Fleet1234");
        ActivityNav.car().startTravelListActivity(RuntimeEnvironment.getApplication(), carId, "o1");
        return Robolectric.buildActivity(TravelListActivity.class, startedFromApp()).setup().get();
    }

    static List<String> rows(TravelListActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.travel_list)).getRefreshableView();
        // Runs pending work and lays out the adapter's rows as children, so visibleTexts sees the
        // current data and not an older layout.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).populateItems();
        return visibleTexts(list);
    }

    /** A finger drags the list up past its end and lets go. */
    static void pull(TravelListActivity activity) {
        PullToRefreshListView view = activity.findViewById(R.id.travel_list);
        ListView list = view.getRefreshableView();
        // Selects the last row so the list sits at its end before the drag starts.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        // Each move is 80 dp, scaled by density so the drag covers the same distance on any
        // screen, 160 dp in all, starting 10 px above the bottom.
        float step = view.getResources().getDisplayMetrics().density * 80;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 2 * step, 0));
        // The finger lifts where the last move ended, which releases the pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 2 * step, 0));
    }

    static void geocoderAnswers(String... lines) {
        Address address = new Address(Locale.CHINA);
        for (int i = 0; i < lines.length; i++) {
            // Each given string becomes the next address line, and the geocoder shadow then
            // returns this one address for the list's lookups.
            address.setAddressLine(i, lines[i]);
        }
        shadowOf(AMapSearch.getSharedGeocoder()).setFromLocation(Arrays.asList(address));
    }

    @Test
    public void listsTripsByDayPagesOnPullAndOpensATrip() throws Exception {
        geocoderAnswers("重庆市渝北区金开大道88号");
        TravelListActivity activity = trips("1001");
        PullToRefreshListView view = activity.findViewById(R.id.travel_list);
        ListView list = view.getRefreshableView();
        // Waiting for the geocoded text makes sure the addresses have arrived, not just the trips.
        await(() -> rows(activity).contains("重庆市渝北区金开大道88号"));
        List<String> rows = rows(activity);
        // Newest first, three trips a page: yesterday's two, then the later one of the day before.
        assertEquals(Arrays.asList("17:30-17:36", "起 ", "重庆市渝北区金开大道88号", "终 ", "重庆市渝北区金开大道88号",
                "里程 ", "3.4km", "时长 ", "6分钟", "均速 ", "31km/h"), rows.subList(1, 12));
        assertTrue(rows.get(0).matches("\\d{4}-\\d\\d-\\d\\d  星期.") && rows.get(23).matches("\\d{4}-\\d\\d-\\d\\d  星期."));
        assertEquals(Arrays.asList("08:10-08:47", "起 ", "重庆市渝中区解放碑步行街", "终 ", "重庆市渝北区江北国际机场T3航站楼",
                "里程 ", "26.8km", "时长 ", "37分钟", "均速 ", "43km/h"), rows.subList(12, 23));
        assertEquals("15:20-15:26", rows.get(24));
        // 35 texts are two date headers plus three trips of 11 texts each: 2 + 3 × 11.
        assertEquals(35, rows.size());

        pull(activity);
        // The second page adds one trip to the three already shown.
        await(() -> list.getCount() == 4 + 2);
        rows = rows(activity);
        // The day before's second trip follows its first without a date header.
        assertEquals(Arrays.asList("31km/h", "09:00-09:26"), rows.subList(rows.indexOf("09:00-09:26") - 1, rows.indexOf("09:00-09:26") + 1));

        pull(activity);
        // The third pull gets no more trips: a toast says so and the row count stays as it was.
        await(() -> "没有更多轨迹".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4 + 2, list.getCount());
        pull(activity);
        // Once the list has no more trips, a further pull does not start a refresh.
        assertTrue(!view.isRefreshing());

        // Row 2 is the 08:10 trip; its intent carries the trip id, the car id and a start time
        // before the end time.
        shadowOf(list).performItemClick(2);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TravelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T1001A", IntentExtra.getDid(detail));
        assertEquals("1001", IntentExtra.getCarId(detail));
        assertTrue(IntentExtra.getTraceStartTime(detail) < IntentExtra.getTraceEndTime(detail));
    }

    @Test
    public void changeCarReloadsTheTripsOfThePickedCar() throws Exception {
        TravelListActivity activity = trips("1001");
        await(() -> rows(activity).contains("08:10-08:47"));
        activity.findViewById(R.id.header_right_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The car picker is started for a result with request code 2102; its answer is built for
        // car a2.
        assertEquals(2102, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, ChangeCarActivityTest.pick(pick.intent, "a2", "渝A23456"));
        // A row starting at 14:00 belongs to the newly picked car, so the list has reloaded for
        // that car.
        await(() -> rows(activity).stream().anyMatch(t -> t.startsWith("14:00-")));
        assertEquals(1 + 2, ((PullToRefreshListView) activity.findViewById(R.id.travel_list)).getRefreshableView().getCount());
    }

    @Test
    public void aDetailReturningOkReloadsTheFirstPageAndPagesAgain() throws Exception {
        TravelListActivity activity = trips("1001");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.travel_list)).getRefreshableView();
        await(() -> rows(activity).contains("08:10-08:47"));
        pull(activity);
        await(() -> rows(activity).contains("09:00-09:26"));
        pull(activity);
        await(() -> "没有更多轨迹".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(list).performItemClick(2);
        // A detail that returns OK with no data makes the list reload its first page.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // a finger scrolls the list back up while the reload is under way
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 4f, step = list.getResources().getDisplayMetrics().density * 80;
        // Four events 80 dp apart, a DOWN, two MOVEs and an UP, with the finger moving down, so
        // the list is scrolled toward its top.
        for (int i = 0; i < 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // Right after the result, before the looper runs, the first page's 08:10 trip is not
        // showing; it comes back once the reload finishes, and pulling still pages on to 09:00
        // afterwards.
        assertFalse(visibleTexts(list).contains("08:10-08:47"));
        await(() -> rows(activity).contains("08:10-08:47"));
        pull(activity);
        await(() -> rows(activity).contains("09:00-09:26"));
    }

    @Test
    public void aReusedRowShowsNoAddressOfThePreviousTrip() throws Exception {
        // With no geocoder present, rows get no looked-up address.
        ShadowGeocoder.setIsPresent(false); // a phone without a geocoding service
        TravelListActivity activity = trips("1002");
        await(() -> rows(activity).stream().anyMatch(t -> t.startsWith("14:00-")));
        activity.findViewById(R.id.header_right_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Switching from car 1002 to a1 fills row views that showed 1002's trip.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, ChangeCarActivityTest.pick(pick.intent, "a1", "渝A12345"));
        await(() -> rows(activity).contains("17:30-17:36"));
        List<String> rows = rows(activity);
        // "起 " is followed directly by "终 ", so the reused row's start address is empty and
        // carries nothing over from the earlier trip.
        assertEquals(Arrays.asList("17:30-17:36", "起 ", "终 ", "里程 "), rows.subList(rows.indexOf("17:30-17:36"), rows.indexOf("17:30-17:36") + 4));
    }

    @Test
    public void showsNoTripsAndFailures() throws Exception {
        TravelListActivity empty = trips("1003");
        // Car 1003 has no trips, so the layout shows the empty text.
        await(() -> visibleTexts(empty.findViewById(R.id.main_layout)).contains("暂无数据"));

        ActivityNav.car().startTravelListActivity(RuntimeEnvironment.getApplication(), "9999", "o1");
        TravelListActivity unknown = Robolectric.buildActivity(TravelListActivity.class, startedFromApp()).setup().get();
        // An unknown car shows a server-busy message with code 1001, and the server's reason comes
        // as a toast.
        await(() -> visibleTexts(unknown.findViewById(R.id.main_layout)).contains("服务器繁忙，请稍后重试（1001）"));
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());

        server.stop();
        try {
            ActivityNav.car().startTravelListActivity(RuntimeEnvironment.getApplication(), "1001", "o1");
            TravelListActivity offline = Robolectric.buildActivity(TravelListActivity.class, startedFromApp()).setup().get();
            // With the server stopped, the network message with code 1002 is shown; finally
            // restarts the server.
            await(() -> visibleTexts(offline.findViewById(R.id.main_layout)).contains("网络不给力，请检查网络后重试（1002）"));
        } finally {
            server.start();
        }
    }
}
