/*
 * Holds the point to reverse-geocode; latLng is null until set.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 逆地理编码请求
 */
public class RegeocodeQuery {
    private GpsLatLng latLng;

    public GpsLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(GpsLatLng latLng) {
        this.latLng = latLng;
    }
}
