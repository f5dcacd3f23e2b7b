/*
 * Holds the start and end points of a route request. Both are plain references, null until set,
 * and nothing checks that they differ.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 路线规划选项：起点和终点
 */
public class RoutePlanOption {
    private GpsLatLng from;
    private GpsLatLng to;

    public GpsLatLng getFrom() {
        return from;
    }

    public void setFrom(GpsLatLng from) {
        this.from = from;
    }

    public GpsLatLng getTo() {
        return to;
    }

    public void setTo(GpsLatLng to) {
        this.to = to;
    }
}
