package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 附近POI检索选项：以location为中心、radius米内的关键字检索
 */
public class PoiNearbyOption {
    private GpsLatLng location;
    private String keyword;
    private int pageCapacity;
    private int radius;

    public GpsLatLng getLocation() {
        return location;
    }

    public void setLocation(GpsLatLng location) {
        this.location = location;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
