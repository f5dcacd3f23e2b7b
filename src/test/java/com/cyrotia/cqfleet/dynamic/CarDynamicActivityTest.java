/*
 * Tests the live tracking screen against the fake server inherited from AppTest, which reports a
 * car point every 10 s of its own clock. Each test opens tracking through track and waits with
 * await until the first batches of points have become the map's polyline. It then moves time
 * forward in two ways: server.passTime advances the server's clock, and idle advances the main
 * looper so that posted refresh timers fire. A real Thread.sleep is used where background work has
 * to finish in wall-clock time. Tests that stop the server restart it in a finally block, so the
 * shared server is left running for the tests that follow.
 */
package com.cyrotia.cqfleet.dynamic;

import static com.cyrotia.cqfleet.map.MapViews.line;
import static com.cyrotia.cqfleet.map.MapViews.markerAt;
import static com.cyrotia.cqfleet.map.MapViews.onScreen;
import static com.cyrotia.cqfleet.map.MapViews.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.ChangeCarActivityTest;
import com.cyrotia.cqfleet.home.location.CarState;
import com.cyrotia.cqfleet.home.location.MapCarStateController;
import com.cyrotia.cqfleet.map.MapViews;
import com.cyrotia.cqfleet.navi.ActivityNav;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class CarDynamicActivityTest extends AppTest {

    /** Signs in and opens live tracking as the map panel's follow button does. */
    static ActivityController<CarDynamicActivity> track(String carId) throws Exception {
        // Tracking needs a signed-in session, so signing in has to come before the start request.
        signIn("13800000001", "Fleet1234");
        ActivityNav.car().startCarDynamicActivity(RuntimeEnvironment.getApplication(), carId, "o1");
        // The controller is returned rather than the activity, so tests can pause and resume the
        // screen around a picker result.
        return Robolectric.buildActivity(CarDynamicActivity.class, startedFromApp()).setup();
    }

    /**
     * Advances only the main looper's virtual clock, which runs delayed posts such as refresh
     * timers, and does not wait for work on other threads.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Throws on an empty line, so callers first wait until points have arrived.
     */
    static LatLng last(List<LatLng> line) {
        return line.get(line.size() - 1);
    }

    @Test
    public void followsTheDrivingCarAndMovesTheCameraOnRequest() throws Exception {
        CarDynamicActivity activity = track("1001").get();
        AMap map = MapViews.map(activity);
        // Ten minutes of driving, a point every 10 s: a full batch of 50 asks again at once for the rest.
        await(() -> line(map).size() > 50);
        assertTrue("the cursor is sent back: no point twice", line(map).size() < 70);
        List<String> card = visibleTexts(activity.findViewById(R.id.car_dynamic_layout));
        // The card shows the plate, the driving state, the model and a ten-minute duration that
        // matches the ten minutes of track.
        assertTrue(card.toString(), card.containsAll(Arrays.asList("渝A12345", "行驶中", "朗逸", "10分钟")));
        // The distance is shown with one decimal place in km, and the speed below it as a whole
        // number of km/h.
        assertTrue(card.toString(), card.stream().anyMatch(t -> t.matches("\\d+\\.\\dkm")));
        assertTrue(card.toString(), card.stream().anyMatch(t -> t.matches("\\d+km/h")));
        idle(1); // the whole line is framed, then the camera follows the car
        // The car marker sits on the newest point of the line.
        assertNotNull("car marker", markerAt(map, last(line(map))));

        int points = line(map).size();
        // Twenty seconds on the server's clock at one point per 10 s adds two points, which is why
        // the wait below asks for at least points + 2.
        server.passTime(20_000);
        // Six seconds on the looper let the next poll fire and ask for the new points.
        idle(6);
        await(() -> line(map).size() >= points + 2);
        assertNotNull("car marker moved on", markerAt(map, last(line(map))));

        idle(7); // following: zoom 17 on the car, the whole line does not fit
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        // At zoom 17 on the car, part of the ten-minute line falls outside the screen.
        assertFalse(onScreen(activity, line(map)));
        // The overview button reframes the camera so the whole line is on screen, and it also
        // shows the start marker.
        activity.findViewById(R.id.overview).performClick();
        idle(2);
        assertTrue(onScreen(activity, line(map)));
        assertNotNull("start marker", markerAt(map, line(map).get(0)));

        // The car location button brings the camera back to zoom 17, centred on the car's latest
        // point.
        activity.findViewById(R.id.car_location_btn).performClick();
        idle(1);
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertTrue(same(last(line(map)), map.getCameraPosition().target));
    }

    @Test
    public void aCarThatStopsAndDrivesOffAgainStartsANewLine() throws Exception {
        CarDynamicActivity activity = track("1001").get();
        AMap map = MapViews.map(activity);
        await(() -> line(map).size() > 50);
        LatLng parked = last(line(map));
        LatLng oldStart = line(map).get(0);

        // Acc 0 makes the server report the engine off, which the card shows as the stopped state.
        server.setAcc("1001", 0);
        idle(6);
        await(() -> visibleTexts(activity.findViewById(R.id.car_dynamic_layout)).contains("熄火"));
        // While the car is parked the old line is kept, starting from the same first point.
        assertTrue(same(oldStart, line(map).get(0)));

        server.setAcc("1001", 1);
        server.passTime(20_000);
        idle(6);
        // When the car drives off again, a new short line replaces the old one, so the map holds a
        // single polyline.
        await(() -> line(map).size() < 10);
        assertEquals(1, map.getPolylines().size());
        // The new line begins at the point where the car was parked.
        assertTrue(same(parked, line(map).get(0)));
        activity.findViewById(R.id.overview).performClick();
        idle(2);
        assertNotNull("start marker", markerAt(map, parked));
        // Only the new line's start is marked, and the old start marker is gone.
        assertEquals(null, markerAt(map, oldStart));
    }

    @Test
    public void thirtySecondsWithoutAnswerShowNoSignal() throws Exception {
        CarDynamicActivity activity = track("1001").get();
        await(() -> line(MapViews.map(activity)).size() > 50);
        // Reads private fields by name, so renaming either field in the screen or its controller
        // breaks this test.
        Object states = field(field(activity, "mCarDynamicController"), "mCarStateController");
        Callable<Object> state = () -> ((MapCarStateController) states).getStateType();
        server.stop();
        try {
            idle(6);
            // A real second gives the request that fails against the stopped server time to end.
            Thread.sleep(1000);
            await(() -> true);
            // A short gap without answers does not change the state yet.
            assertEquals(CarState.NORMAL, state.call());
            // The thirty-second wait is taken in real time, because the idled looper clock alone
            // does not trigger the no-signal state here.
            Thread.sleep(30_000);
            idle(6);
            await(() -> state.call() == CarState.NO_GPS);
        } finally {
            server.start();
        }
        idle(6);
        // Once the server answers again, the state returns to normal.
        await(() -> state.call() == CarState.NORMAL);
    }

    @Test
    public void changeCarSwitchesTrackingToThePickedCar() throws Exception {
        ActivityController<CarDynamicActivity> screen = track("1001");
        CarDynamicActivity activity = screen.get();
        AMap map = MapViews.map(activity);
        await(() -> line(map).size() > 50);
        // The header's right title opens the car picker for a result.
        activity.findViewById(R.id.header_right_title).performClick();
        // Pausing before the result arrives follows the lifecycle of a screen that another
        // activity has covered.
        screen.pause();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started with request code 2102, the same code the web page's car selection
        // uses.
        assertEquals(2102, pick.requestCode);

        // Builds the picker's answer for the car with id "a2" and the plate shown below.
        Intent picked = ChangeCarActivityTest.pick(pick.intent, "a2", "渝A23456");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        screen.resume();
        await(() -> visibleTexts(activity.findViewById(R.id.car_dynamic_layout)).contains("渝A23456"));
        // The new car is reported with its engine off, and the card shows that state.
        assertTrue(visibleTexts(activity.findViewById(R.id.car_dynamic_layout)).contains("熄火"));
        // The old car's long line is dropped and the new car's short line is drawn, still as a
        // single polyline.
        await(() -> !line(map).isEmpty() && line(map).size() < 50);
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void aDrivingCarShowsItsSpeedBadgeAboveIt() throws Exception {
        CarDynamicActivity activity = track("1001").get();
        AMap map = MapViews.map(activity);
        await(() -> line(map).size() > 50);
        idle(1);
        LatLng car = last(line(map));
        // The speed badge is a visible marker on the car's position with a vertical anchor above
        // 1, which draws it above that point.
        assertTrue(map.getMapScreenMarkers().stream().anyMatch(m -> m.isVisible() && same(m.getPosition(), car) && m.getAnchorV() > 1));
    }

    @Test
    @Config(qualifiers = "fr")
    public void tracksWhereTheDeviceWritesADecimalComma() throws Exception {
        CarDynamicActivity activity = track("1001").get();
        AMap map = MapViews.map(activity);
        await(() -> line(map).size() > 50);
        idle(1);
        assertNotNull("car marker", markerAt(map, last(line(map))));
    }

    /** The answer for the old car comes after the change: the new car's map and card keep none of it. */
    @Test
    public void anAnswerForThePreviousCarIsDroppedAfterTheChange() throws Exception {
        ActivityController<CarDynamicActivity> screen = track("1001");
        CarDynamicActivity activity = screen.get();
        AMap map = MapViews.map(activity);
        await(() -> line(map).size() > 50);
        activity.findViewById(R.id.header_right_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = ChangeCarActivityTest.pick(pick.intent, "a2", "渝A23456");
        server.passTime(20_000);
        idle(6); // the next request for 1001 is sent
        Thread.sleep(1000); // and its answer waits on the main thread
        // Stopping the server means the new car gets no answer, so anything drawn after the change
        // could only come from the stale answer.
        server.stop();
        try {
            screen.pause();
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
            screen.resume();
            idle(1);
            // Neither the old plate on the card nor any point on the map survives the change of
            // car.
            assertFalse(visibleTexts(activity.findViewById(R.id.car_dynamic_layout)).contains("渝A12345"));
            assertTrue(line(map).isEmpty());
        } finally {
            server.start();
        }
    }

    /**
     * Looks only at fields declared on the object's own runtime class, not inherited ones, and
     * throws NoSuchFieldException when the name is absent.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
