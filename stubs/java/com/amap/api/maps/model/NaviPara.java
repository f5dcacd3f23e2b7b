/*
 * Stand-in for the AMap (Gaode) map SDK: a request to navigate to a point with the AMap app
 * (AMapUtils.openAMapNavi). The stand-in launches nothing.
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps.model;

public class NaviPara {
    private LatLng mTargetPoint;
    private int mNaviStyle;

    public void setTargetPoint(LatLng targetPoint) {
        mTargetPoint = targetPoint;
    }

    public LatLng getTargetPoint() {
        return mTargetPoint;
    }

    public void setNaviStyle(int naviStyle) {
        mNaviStyle = naviStyle;
    }

    public int getNaviStyle() {
        return mNaviStyle;
    }
}
