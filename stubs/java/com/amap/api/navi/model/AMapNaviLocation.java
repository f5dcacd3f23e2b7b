/*
 * Stand-in for the AMap (Gaode) navigation SDK: a position of the navigating device. The
 * stand-in navigation launches nothing, so none is ever made by it.
 * It draws nothing (no view of its own).
 */
package com.amap.api.navi.model;

import android.location.Location;

public class AMapNaviLocation {
    private final Location mLocation;

    public AMapNaviLocation(Location location) {
        mLocation = location;
    }

    public float getSpeed() {
        return mLocation.getSpeed();
    }

    public float getBearing() {
        return mLocation.getBearing();
    }

    public long getTime() {
        return mLocation.getTime();
    }
}
