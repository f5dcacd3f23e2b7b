/*
 * Stand-in for the AMap (Gaode) map SDK: a line on the map, holding its points until removed.
 * The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private final float mWidth;
    private boolean mVisible = true;

    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.points);
        mWidth = options.width;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void remove() {
        mVisible = false;
    }
}
