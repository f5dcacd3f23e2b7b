/*
 * Adds a centre point and a radius to the shared keyword and page size. location starts null and
 * radius starts at 0 until set, and no setter checks the values.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 附近POI检索选项：以location为中心、radius米内的关键字检索
 */
public class PoiNearbyOption extends PoiOption {
    private GpsLatLng location;
    private int radius;

    public GpsLatLng getLocation() {
        return location;
    }

    public void setLocation(GpsLatLng location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
