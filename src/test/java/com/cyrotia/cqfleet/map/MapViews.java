/*
 * Static helpers that let a test look at the AMap of a screen's map fragment: the newest line, the
 * visible marker at a point, whether points fit in the view, and a tap on a marker. Every lookup
 * goes through the fragment found by R.id.mapFragment, so the activity must have that fragment.
 */
package com.cyrotia.cqfleet.map;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.cyrotia.cqfleet.R;

import java.util.ArrayList;
import java.util.List;

/** What a person sees on a screen's map (R.id.mapFragment), and a tap on it. */
public final class MapViews {

    private MapViews() {
    }

    public static MapFragment fragment(Activity activity) {
        return (MapFragment) activity.getFragmentManager().findFragmentById(R.id.mapFragment);
    }

    public static AMap map(Activity activity) {
        return fragment(activity).getMap();
    }

    /** The points of the newest line on the map (empty without one). */
    public static List<LatLng> line(AMap map) {
        List<Polyline> lines = map.getPolylines();
        // The last polyline from getPolylines counts as the newest; with none, a new empty list is
        // returned.
        return lines.isEmpty() ? new ArrayList<LatLng>() : lines.get(lines.size() - 1).getPoints();
    }

    public static boolean same(LatLng a, LatLng b) {
        // Coordinates are equal when both differ by less than 1e-9 degrees, which allows tiny
        // floating-point differences; a null on either side never matches.
        return a != null && b != null && Math.abs(a.latitude - b.latitude) < 1e-9 && Math.abs(a.longitude - b.longitude) < 1e-9;
    }

    /** The visible marker shown at the point, or null. */
    public static Marker markerAt(AMap map, LatLng at) {
        // Only markers from getMapScreenMarkers are searched and hidden ones are skipped; the
        // first match is returned.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.isVisible() && same(marker.getPosition(), at)) {
                return marker;
            }
        }
        return null;
    }

    /** True when every point lies inside the map view. */
    public static boolean onScreen(Activity activity, List<LatLng> points) {
        View view = fragment(activity).getView();
        for (LatLng at : points) {
            Point p = map(activity).getProjection().toScreenLocation(at);
            // Each point is projected with the map's current projection; edges count as inside, so
            // a point at exactly the width or height passes.
            if (p.x < 0 || p.y < 0 || p.x > view.getWidth() || p.y > view.getHeight()) {
                return false;
            }
        }
        return true;
    }

    /** A finger's tap on the marker's icon. */
    public static void tap(Activity activity, Marker marker) {
        View view = fragment(activity).getView();
        Point p = map(activity).getProjection().toScreenLocation(marker.getPosition());
        // The tap is moved up from the projected point by anchorV times half the first icon's
        // height; for example, with anchor 1 and a 40 px icon it lands 20 px higher.
        float y = p.y - marker.getAnchorV() * marker.getIcons().get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, y, 0);
        // The up event comes 50 ms after the down, at the same spot.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
