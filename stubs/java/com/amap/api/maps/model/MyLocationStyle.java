/*
 * Stand-in for the AMap (Gaode) map SDK: how the own-location dot and its accuracy ring look.
 * The stand-in map renderer draws nothing beyond a plain view, so the style changes nothing.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
