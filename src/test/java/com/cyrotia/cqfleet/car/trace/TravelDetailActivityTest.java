/*
 * Checks the trip detail screen under Robolectric: the trip's route loads page by page and is
 * drawn on an AMap, with start, end and alarm markers, pop-ups, a navigation button and failure
 * messages. open reaches the screen the way the trip list does, by tapping a row and building the
 * activity from the intent that tap started. The helpers move the main looper's clock forward so
 * timed drawing and pop-up work run before the map is read, which is why tests poll drawn and
 * popUp inside await instead of idling once. Tests that stop the server restart it in a finally
 * block, so later tests can still reach it.
 */
package com.cyrotia.cqfleet.car.trace;

import static com.cyrotia.cqfleet.map.MapViews.line;
import static com.cyrotia.cqfleet.map.MapViews.markerAt;
import static com.cyrotia.cqfleet.map.MapViews.onScreen;
import static com.cyrotia.cqfleet.map.MapViews.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.NaviPara;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.MapViews;
import com.cyrotia.cqfleet.map.search.AMapSearch;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On a phone-sized screen: the trip is framed with fixed pixel margins. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TravelDetailActivityTest extends AppTest {

    /** Opens the trip at the list position of car 1001's trip list, as a tap there does. */
    static TravelDetailActivity open(int position) throws Exception {
        // The trip list helper signs in and opens car 1001's list, the same list the trip tests in
        // the list test class use.
        TravelListActivity trips = TravelListActivityTest.trips("1001");
        ListView list = ((PullToRefreshListView) trips.findViewById(R.id.travel_list)).getRefreshableView();
        // Waits until the list has more than two rows, so positions 1 and 2 exist before one of
        // them is tapped.
        await(() -> list.getCount() > 2);
        shadowOf(list).performItemClick(position);
        // Robolectric records the started intent instead of launching the activity, so the detail
        // activity is built here from that intent.
        Intent detail = shadowOf(trips).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TravelDetailActivity.class, detail).setup().get();
    }

    static void idle(long ms) {
        // idleFor advances the looper's clock and runs the tasks that fall due, so delayed posts
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<Marker> alarms(AMap map) {
        List<Marker> alarms = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Alarm markers are picked out by title: a name, two spaces and an hh:mm:ss time, as
            // in "急减速  08:17:30". Markers whose titles don't end this way are left out.
            if (marker.getTitle() != null && marker.getTitle().matches(".+  \\d\\d:\\d\\d:\\d\\d")) {
                alarms.add(marker);
            }
        }
        return alarms;
    }

    /** The line is drawn in steps of 500 ms: lets that time pass while waiting. */
    static boolean drawn(AMap map, int points, int alarms) {
        // Both counts must match in the same poll: drawn(map, 76, 4) holds only when all 76 points
        // and all 4 alarm markers are on the map.
        idle(100);
        return line(map).size() == points && alarms(map).size() == alarms;
    }

    static List<String> popUp(TravelDetailActivity activity) {
        // Lets 400 ms of posted work run, so the pop-up has finished opening or closing before its
        // texts are read from the map fragment's view.
        idle(400);
        return visibleTexts(MapViews.fragment(activity).getView());
    }

    @Test
    public void loadsEveryPageDrawsFramesAndTogglesAlarms() throws Exception {
        TravelDetailActivity activity = open(2); // yesterday 08:10, 76 points in pages of 50, 4 alarms
        AMap map = MapViews.map(activity);
        // 76 points come in two pages, so the poll keeps passing time until both pages are drawn.
        await(() -> drawn(map, 76, 4));
        assertTrue(visibleTexts(activity.findViewById(R.id.item_main_layout)).containsAll(Arrays.asList("08:10-08:47",
                "重庆市渝中区解放碑步行街", "重庆市渝北区江北国际机场T3航站楼", "26.8km", "37分钟", "43km/h", "2.1L", "52km/h")));
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.date_tv)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d 星期."));
        // Two more seconds let the map settle on its framing of the route before the zoom and
        // on-screen checks.
        idle(2000);
        // The pages end up in one polyline, not one line per page.
        assertEquals(1, map.getPolylines().size());
        assertTrue(onScreen(activity, line(map)));
        assertTrue(map.getCameraPosition().zoom > 10);
        assertNotNull("start", markerAt(map, line(map).get(0)));
        // Index 75 is the last of the 76 points, where the end marker must sit.
        assertNotNull("end", markerAt(map, line(map).get(75)));
        assertEquals("急减速  08:17:30", alarms(map).get(0).getTitle());

        View toggle = activity.findViewById(R.id.drive_action_btn);
        // The first click hides the alarm markers at once, with no waiting; the second brings back
        // all four, which takes an await.
        toggle.performClick();
        assertEquals(0, alarms(map).size());
        toggle.performClick();
        await(() -> alarms(map).size() == 4);
    }

    @Test
    public void markerPopUpsShowTheAddressNavigateThereAndTellTheAlarm() throws Exception {
        // The geocoder's answer for marker addresses: the pop-up is expected to show thoroughfare
        // and house number as "民族路188号" and city and district as "重庆市渝中区".
        Address address = new Address(Locale.CHINA);
        address.setLocality("重庆市");
        address.setSubLocality("渝中区");
        address.setThoroughfare("民族路");
        address.setSubThoroughfare("188号");
        shadowOf(AMapSearch.getSharedGeocoder()).setFromLocation(Arrays.asList(address));
        // Registers this package as installed and grants fine location, so the navigation button
        // can get past the location check; the last test shows what it does without a location.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        TravelDetailActivity activity = open(2);
        AMap map = MapViews.map(activity);
        await(() -> drawn(map, 76, 4));
        idle(2000);
        // The own location, as the phone's GPS gives it to the map.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.6);
        here.setLongitude(106.5);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        // Feeds a GPS fix through the shadow location manager, giving the screen an own location.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Marker start = markerAt(map, line(map).get(0));
        MapViews.tap(activity, start);
        await(() -> popUp(activity).containsAll(Arrays.asList("民族路188号", "重庆市渝中区")));
        assertTrue(start.isInfoWindowShown());
        MapViews.fragment(activity).getView().findViewById(R.id.target_navigation_btn).performClick();
        // Navigation is handed the tapped start marker's position as its target.
        assertTrue(same(start.getPosition(), AMapUtils.getLastNaviPara().getTargetPoint()));

        Marker alarm = alarms(map).get(1);
        MapViews.tap(activity, alarm);
        // An alarm's pop-up shows its title and the speed change.
        assertEquals(Arrays.asList("急加速  08:29:00", "车速由20km/h升至65km/h"), popUp(activity));
        MapViews.tap(activity, alarm); // a tap on the open pop-up closes it, the next opens it again
        assertEquals(Arrays.asList(), popUp(activity));
        MapViews.tap(activity, alarm);
        assertEquals(2, popUp(activity).size());
    }

    @Test
    public void navigationNeedsTheOwnLocationAndFailedLoadsDrawNothing() throws Exception {
        // The trip at position 1 has no alarms, so its point count is not fixed here.
        TravelDetailActivity activity = open(1);
        AMap map = MapViews.map(activity);
        // Passing the line's current size lets the poll wait for drawing with zero alarms, as long
        // as the line is not empty.
        await(() -> drawn(map, line(map).size(), 0) && !line(map).isEmpty());
        idle(2000);
        // The last navigation parameters are kept, to prove that the failed tap starts no new
        // navigation.
        NaviPara before = AMapUtils.getLastNaviPara();
        MapViews.tap(activity, markerAt(map, line(map).get(0)));
        idle(400);
        MapViews.fragment(activity).getView().findViewById(R.id.target_navigation_btn).performClick();
        // No location was simulated in this test, so the button stops with a toast.
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertSame(before, AMapUtils.getLastNaviPara());
        assertEquals(View.GONE, activity.findViewById(R.id.drive_action_btn).getVisibility()); // no alarms on this trip

        // An unknown trip id loads nothing: a toast says so and no polyline is drawn.
        ActivityNav.car().startTrackDetail(RuntimeEnvironment.getApplication(), "1001", "T9999", 0, 0);
        TravelDetailActivity unknown = Robolectric.buildActivity(TravelDetailActivity.class, startedFromApp()).setup().get();
        await(() -> "轨迹不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MapViews.map(unknown).getPolylines().isEmpty());

        // With the server stopped, the load fails as a network error; finally starts it again even
        // if an assert fails.
        server.stop();
        try {
            ActivityNav.car().startTrackDetail(RuntimeEnvironment.getApplication(), "1001", "T1001A", 0, 0);
            TravelDetailActivity offline = Robolectric.buildActivity(TravelDetailActivity.class, startedFromApp()).setup().get();
            await(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(MapViews.map(offline).getPolylines().isEmpty());
        } finally {
            server.start();
        }
    }
}
