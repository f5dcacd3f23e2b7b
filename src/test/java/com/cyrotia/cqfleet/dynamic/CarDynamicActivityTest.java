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

import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.MapViews;
import com.cyrotia.cqfleet.navi.ActivityNav;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CarDynamicActivityTest extends AppTest {

    /** Signs in and opens live tracking as the map panel's follow button does. */
    static CarDynamicActivity track(String carId) throws Exception {
        signIn("13800000001", "Fleet1234");
        ActivityNav.car().startCarDynamicActivity(RuntimeEnvironment.getApplication(), carId, "o1");
        return Robolectric.buildActivity(CarDynamicActivity.class, startedFromApp()).setup().get();
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static LatLng last(List<LatLng> line) {
        return line.get(line.size() - 1);
    }

    @Test
    public void followsTheDrivingCarAndMovesTheCameraOnRequest() throws Exception {
        CarDynamicActivity activity = track("1001");
        AMap map = MapViews.map(activity);
        // Ten minutes of driving, a point every 10 s: a full batch of 50 asks again at once for the rest.
        await(() -> line(map).size() > 50);
        List<String> card = visibleTexts(activity.findViewById(R.id.car_dynamic_layout));
        assertTrue(card.toString(), card.containsAll(Arrays.asList("渝A12345", "行驶中", "朗逸", "10分钟")));
        assertTrue(card.toString(), card.stream().anyMatch(t -> t.matches("\\d+\\.\\dkm")));
        assertTrue(card.toString(), card.stream().anyMatch(t -> t.matches("\\d+km/h")));
        idle(1); // the whole line is framed, then the camera follows the car
        assertNotNull("car marker", markerAt(map, last(line(map))));

        int points = line(map).size();
        server.passTime(20_000);
        idle(6);
        await(() -> line(map).size() >= points + 2);
        assertNotNull("car marker moved on", markerAt(map, last(line(map))));

        idle(7); // following: zoom 17 on the car, the whole line does not fit
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertFalse(onScreen(activity, line(map)));
        activity.findViewById(R.id.overview).performClick();
        idle(2);
        assertTrue(onScreen(activity, line(map)));
        assertNotNull("start marker", markerAt(map, line(map).get(0)));

        activity.findViewById(R.id.car_location_btn).performClick();
        idle(1);
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertTrue(same(last(line(map)), map.getCameraPosition().target));
    }
}
