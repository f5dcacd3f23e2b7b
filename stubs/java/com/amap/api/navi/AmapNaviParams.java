/*
 * Stand-in for the AMap (Gaode) navigation SDK: the start, way points, end and kind of a route
 * for the route page. The stand-in navigation launches nothing.
 * It draws nothing (no view of its own).
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi mStart;
    private final List<Poi> mWays;
    private final Poi mEnd;
    private final AmapNaviType mNaviType;

    /**
     * A route page without a destination: the user picks one there.
     */
    public AmapNaviParams(Poi start) {
        this(start, null, null, AmapNaviType.DRIVER);
    }

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        mStart = start;
        mWays = ways;
        mEnd = end;
        mNaviType = naviType;
    }

    public Poi getStart() {
        return mStart;
    }

    public List<Poi> getWays() {
        return mWays;
    }

    public Poi getEnd() {
        return mEnd;
    }

    public AmapNaviType getNaviType() {
        return mNaviType;
    }
}
