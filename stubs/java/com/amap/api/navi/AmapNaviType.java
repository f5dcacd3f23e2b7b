/*
 * Stand-in for the AMap (Gaode) navigation SDK: the kind of route to plan. The stand-in
 * navigation launches nothing.
 * It draws nothing (no view of its own).
 */
package com.amap.api.navi;

/**
 * Only DRIVER here; the SDK's enum also offers WALK and RIDE.
 */
public enum AmapNaviType {
    DRIVER
}
