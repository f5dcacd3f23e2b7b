/*
 * Stand-in for the AMap (Gaode) location SDK (the GPS device): hears the fixes of an
 * AMapLocationClient, on the main thread.
 * It draws nothing (no view of its own).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
