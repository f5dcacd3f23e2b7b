/*
 * Tests the fleet map tab of the main screen against the fake server, which refreshes the car
 * markers and counts about every three seconds. MapTab starts the main screen, finds the map
 * fragment, and gives the tests helpers that read markers by plate, tap the map and wait for cars
 * to appear. Tests advance the looper with idle to fire refreshes and tap handling, and use await
 * for answers that come back on other threads. The tests that stop the server restart it in a
 * finally block. The state kept between visits, such as the traffic layer switch and the last
 * location, lives in shared preferences.
 */
package com.cyrotia.cqfleet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.MainPagerAdapter;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.trace.TravelListActivity;
import com.cyrotia.cqfleet.dynamic.CarDynamicActivity;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The fleet map tab of the main screen (signed in as the seed manager unless said). */
public class HomeMapFragmentTest extends AppTest {

    /** The main screen with its map tab open; helpers shared by the map area's tests. */
    public static class MapTab {
        public final MainActivity main;
        public final View view;
        public final AMap map;
        /**
         * The map fragment's own view, which is the view that receives the touch events sent by
         * tap.
         */
        public final View mapView;

        public MapTab(String mobile) throws Exception {
            // By default the map is the second tab, at index 1.
            this(signIn(mobile, "Fleet1234"), 1);
        }

        /** The main screen started with the given intent, the map being the page-th tab. */
        MapTab(Intent intent, int page) {
            main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Page 0 is already shown at start, so only a later page needs a tap on its tab.
            if (page > 0) {
                ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(page).performClick();
            }
            HomeMapFragment fragment = (HomeMapFragment) ((MainPagerAdapter)
                    ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).getAdapter()).getFragment(page);
            // The map lives in a child fragment of the tab's fragment, which is why it is looked
            // up in the child fragment manager.
            MapFragment mapFragment = (MapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapFragment);
            view = fragment.getView();
            map = mapFragment.getMap();
            mapView = mapFragment.getView();
        }

        /** The plates of the car markers on screen (each car has an icon and a plate label). */
        public TreeSet<String> plates() {
            // A sorted set gives a fixed order when printed and counts a plate once even if two
            // markers carry it.
            TreeSet<String> plates = new TreeSet<>();
            for (Marker marker : map.getMapScreenMarkers()) {
                // Icon markers have no title, so only the plate labels are counted, and hidden
                // markers are left out.
                if (marker.isVisible() && marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                    plates.add(marker.getTitle());
                }
            }
            return plates;
        }

        public LatLng position(String plate) {
            for (Marker marker : map.getMapScreenMarkers()) {
                // Returns the first marker with this title, so the position is that of the car's
                // plate label.
                if (plate.equals(marker.getTitle())) {
                    return marker.getPosition();
                }
            }
            throw new AssertionError(plate + " not on the map");
        }

        /** The highest z-index of the car's markers (2000 raised, 1000 not). */
        public float z(String plate) {
            // Starting from 0 means a plate with no marker reads as 0 rather than throwing.
            float z = 0;
            for (Marker marker : map.getMapScreenMarkers()) {
                if (plate.equals(marker.getTitle())) {
                    z = Math.max(z, marker.getZIndex());
                }
            }
            return z;
        }

        /** A finger tap on the map view where the car is drawn (or where the point lies). */
        public void tap(LatLng at) {
            // Turns the map point into the screen pixel where it is drawn, so the tap lands where
            // a finger would touch.
            Point point = map.getProjection().toScreenLocation(at);
            long now = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
            // The up event follows the down event after 50 ms at the same pixel, so the map reads
            // it as a tap and not a drag.
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
            // 300 ms on the looper let the map deliver the tap and the screen react to it.
            idle(300);
        }

        public List<String> texts(int id) {
            return visibleTexts(view.findViewById(id));
        }

        public void waitForCars() throws Exception {
            // Waits for all six cars that have a position.
            await(() -> plates().size() >= 6);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void near(LatLng expected, LatLng actual) {
        // A tolerance of 1e-6 degrees, roughly a tenth of a metre, allows for rounding in the
        // projection and the camera.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    @Test
    public void managerSeesTheCarsOfTheOrganisationWithCountsRefreshedEveryThreeSeconds() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        // 渝D78901 has no position: counted, not drawn.
        assertEquals("[渝A12345, 渝A23456, 渝A34567, 渝B45678, 渝B56789, 渝C67890]", tab.plates().toString());
        // Counts cover all seven cars of the organisation, including the one drawn nowhere, and
        // two of them are driving.
        assertTrue(tab.texts(R.id.function_layout).containsAll(Arrays.asList("重庆渝达物流有限公司", "总数 7", "行驶 2")));
        assertTrue(tab.view.findViewById(R.id.home_map_no_manager).getVisibility() != View.VISIBLE);

        // Turning car 1002's ignition on and waiting one three-second period should raise the
        // driving count to 3.
        server.setAcc("1002", 1);
        idle(3000);
        await(() -> tab.texts(R.id.function_layout).contains("行驶 3"));
    }

    @Test
    public void aFailedRefreshIsFollowedByTheNextOne() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        server.stop();
        try {
            idle(3000);
            Thread.sleep(1000);
            // The stopped server makes this refresh fail, and the next period must still be
            // scheduled, as the count check below shows.
            await(() -> true); // the refresh has failed
        } finally {
            server.start();
        }
        server.setAcc("1002", 1);
        idle(3000);
        await(() -> tab.texts(R.id.function_layout).contains("行驶 3"));
    }

    /** The answer for the organisation left comes after the change: the map shows none of it. */
    @Test
    public void anAnswerForThePreviousOrganisationIsDroppedAfterTheChange() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        // The organisation button opens a picker, and its intent is kept so that the picked result
        // can be returned to it.
        tab.view.findViewById(R.id.organize).performClick();
        Intent request = started(tab.main);
        Intent picked = new Intent();
        IntentExtra.setOrgId(picked, "o5");
        IntentExtra.setOrgName(picked, "江北分队");
        idle(3000); // the next request for o1 is sent
        Thread.sleep(1000); // and its answer waits on the main thread
        // With the server stopped, the new organisation gets no answer, so any car drawn now would
        // come from o1's stale answer.
        server.stop();
        try {
            shadowOf(tab.main).receiveResult(request, Activity.RESULT_OK, picked);
            idle(100);
            assertTrue(tab.plates().isEmpty());
        } finally {
            server.start();
        }
    }

    @Test
    public void userWhoIsNotAManagerSeesTheNoticeAndNoCars() throws Exception {
        MapTab tab = new MapTab("13800000004");
        // 3.5 s covers more than one refresh period, so a refresh would have shown cars by now if
        // there were any.
        idle(3500);
        assertEquals(View.VISIBLE, tab.view.findViewById(R.id.home_map_no_manager).getVisibility());
        assertTrue(tab.plates().isEmpty());
        // Without a manager role the counts show "--" instead of numbers.
        assertTrue(tab.texts(R.id.function_layout).containsAll(Arrays.asList("总数 --", "行驶 --")));
    }

    /** A customer menu without the message tab puts the map first: it loads at once all the same. */
    @Test
    public void mapAsTheFirstTabLoadsTheCarsAtOnce() throws Exception {
        Intent intent = signIn("13800000001", "Fleet1234");
        // The menu saved before the screen starts decides the order of the tabs, here putting the
        // map at index 0.
        AppHelper.getInstance().saveMainMenu(new Integer[] {1, 2, 3});
        MapTab tab = new MapTab(intent, 0);
        tab.waitForCars();
        assertTrue(tab.texts(R.id.function_layout).contains("总数 7"));
    }

    @Test
    public void tappingACarShowsItsPanelAndFollowsItTappingTheMapHidesItOverviewFramesAll() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        LatLng car = tab.position("渝A23456");
        tab.tap(car);
        View panel = tab.view.findViewById(R.id.home_car_info_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        await(() -> tab.texts(R.id.home_car_info_layout).contains("重庆市江北区江北嘴"));
        List<String> texts = tab.texts(R.id.home_car_info_layout);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("渝A23456", "熄火", "卡罗拉")));
        // The task label is absent for this car.
        assertFalse(texts.contains("任务中"));
        // The report time is shown in full, as date and seconds.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        near(car, tab.map.getCameraPosition().target);
        // The selected car's markers are raised to z 2000 while the others stay at 1000.
        assertEquals(2000, tab.z("渝A23456"), 0);
        assertEquals(1000, tab.z("渝C67890"), 0);

        // Followed: the next refresh brings the camera back to the car.
        tab.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.70, 106.60), 16));
        idle(3000);
        await(() -> Math.abs(tab.map.getCameraPosition().target.latitude - car.latitude) < 1e-6);

        // A tap on the map away from the cars hides the panel.
        tab.tap(tab.map.getProjection().fromScreenLocation(new Point(20, tab.mapView.getHeight() / 2)));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1000, tab.z("渝A23456"), 0);

        // After the follow zoom some cars are off screen, and the overview button frames all six
        // again.
        assertTrue(tab.plates().size() < 6);
        tab.view.findViewById(R.id.overview).performClick();
        idle(100);
        assertEquals(6, tab.plates().size());
    }

    @Test
    public void panelButtonsOpenTrackingTripsAndReportForTheCarAndOrganisation() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        tab.tap(tab.position("渝C67890"));
        opensForCar1006OfO1(tab, R.id.car_follow, CarDynamicActivity.class);
        opensForCar1006OfO1(tab, R.id.car_trace, TravelListActivity.class);
        Intent report = opensForCar1006OfO1(tab, R.id.car_report, CommonWebViewActivity.class);
        assertEquals(WebViewUrl.WAP_FLEET_POSITION_REPORT, IntentExtra.getWebViewUrl(report));
    }

    /** Clicks the panel button; the screen it opens gets car 1006 and organisation o1. */
    private static Intent opensForCar1006OfO1(MapTab tab, int button, Class<?> screen) {
        // Each panel button starts its screen right away, and started takes that screen's intent.
        tab.view.findViewById(button).performClick();
        Intent intent = started(tab.main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("1006", IntentExtra.getCarId(intent));
        assertEquals("o1", IntentExtra.getOrgId(intent));
        return intent;
    }

    /** Cars drawn within 30 dp of each other open the right list (searchable) instead of selecting. */
    @Test
    public void tappingOverlappingCarsListsThemAndZoomingInSeparatesThem() throws Exception {
        MapTab tab = new MapTab("13800000001");
        tab.waitForCars();
        LatLng b = tab.position("渝B45678");
        tab.tap(b);
        View list = tab.view.findViewById(R.id.right_car_list);
        ListView cars = list.findViewById(R.id.car_list);
        assertEquals(View.VISIBLE, cars.getVisibility());
        // These two cars are drawn within 30 dp of each other, so the tap lists both, while a
        // farther car is left out.
        assertTrue(tab.texts(R.id.car_list).containsAll(Arrays.asList("渝A34567", "渝B45678")));
        assertFalse(tab.texts(R.id.car_list).contains("渝A23456"));
        assertEquals(View.GONE, tab.view.findViewById(R.id.home_car_info_layout).getVisibility());

        ((EditText) list.findViewById(R.id.search_edit)).setText("a34");
        idle(100);
        assertEquals(1, cars.getAdapter().getCount());
        // Picking a row closes the list and selects that car, which shows its panel.
        cars.getChildAt(0).performClick();
        idle(500);
        assertEquals(View.GONE, cars.getVisibility());
        assertTrue(tab.texts(R.id.home_car_info_layout).contains("渝A34567"));

        // Close up, the same tap selects the car at once.
        tab.map.animateCamera(CameraUpdateFactory.newLatLngZoom(b, 19));
        idle(100);
        tab.tap(tab.position("渝B45678"));
        assertTrue(tab.texts(R.id.home_car_info_layout).contains("渝B45678"));
        assertEquals(View.GONE, cars.getVisibility());
    }

    @Test
    public void trafficSwitchTurnsTheLayerOnAndIsKeptForTheNextVisit() throws Exception {
        MapTab tab = new MapTab("13800000001");
        assertFalse(tab.map.isTrafficEnabled());
        tab.view.findViewById(R.id.road_condition_cb).performClick();
        assertTrue(tab.map.isTrafficEnabled());

        // A second main screen reads the switch from preferences, so the layer starts on.
        MapTab again = new MapTab("13800000001");
        assertTrue(again.map.isTrafficEnabled());
        again.view.findViewById(R.id.road_condition_cb).performClick();
        assertFalse(again.map.isTrafficEnabled());
        // Turning it off is also saved.
        assertFalse(SharedPreferencesUtils.getMapTrafficSet(again.main));
    }

    @Test
    public void aFixFromTheDeviceShowsTheOwnLocationDotAndIsSavedAsTheLastLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MapTab tab = new MapTab("13800000001");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5628);
        fix.setLongitude(106.5516);
        fix.setBearing(45);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // Feeds a GPS fix through the location manager, as the device would deliver it.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(100);
        // the dot is drawn in the map's system, where a car reported at the same GPS point goes
        GpsLatLng onMap = ZoomMapUtils.coordinateFromWgs84ToGcj02(new GpsLatLng(29.5628, 106.5516));
        Location dot = tab.map.getMyLocation();
        assertNotNull(dot);
        assertEquals(onMap.latitude, dot.getLatitude(), 1e-6);
        assertEquals(onMap.longitude, dot.getLongitude(), 1e-6);
        GpsLatLng last = SharedPreferencesUtils.getLastLatlng(context);
        // The saved last location holds the converted point, compared within 1e-4 degrees, and
        // keeps the fix's bearing of 45 as its direction.
        assertEquals(onMap.latitude, last.latitude, 1e-4);
        assertEquals(onMap.longitude, last.longitude, 1e-4);
        assertEquals(45, last.direction, 1e-3);
    }
}
