/*
 * Holds a rectangle as its north-east and south-west corners, as used by PoiRangeSearchOption. The
 * setters take any points, so keeping the corners in order is up to callers.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 经纬度矩形范围
 */
public class ZoomLatLngBounds {
    private GpsLatLng northeast;
    private GpsLatLng southwest;

    public GpsLatLng getNortheast() {
        return northeast;
    }

    public void setNortheast(GpsLatLng northeast) {
        this.northeast = northeast;
    }

    public GpsLatLng getSouthwest() {
        return southwest;
    }

    public void setSouthwest(GpsLatLng southwest) {
        this.southwest = southwest;
    }
}
