/*
 * Stand-in for the AMap (Gaode) map SDK: a circle on the map (centre and radius in metres). The
 * stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

public final class Circle {
    private LatLng mCenter;
    private double mRadius;
    private boolean mVisible = true;

    public Circle(CircleOptions options) {
        mCenter = options.center;
        mRadius = options.radius;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public double getRadius() {
        return mRadius;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void remove() {
        mVisible = false;
    }
}
