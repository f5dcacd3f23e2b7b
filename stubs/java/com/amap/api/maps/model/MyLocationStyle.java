/*
 * Stand-in for the AMap (Gaode) map SDK: how the own-location dot and its accuracy ring look.
 * The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private BitmapDescriptor mMyLocationIcon;
    private int mStrokeColor;
    private float mStrokeWidth;
    private int mRadiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mMyLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mMyLocationIcon;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getRadiusFillColor() {
        return mRadiusFillColor;
    }
}
