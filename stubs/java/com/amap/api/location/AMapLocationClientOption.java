/*
 * Stand-in for the AMap (Gaode) location SDK (the GPS device): how an AMapLocationClient asks
 * for fixes.
 * It draws nothing (no view of its own).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mNeedAddress = true;
    private boolean mOnceLocation;
    private boolean mOnceLocationLatest;
    /**
     * Fixed at 2000 ms, because this stub has no setInterval, which the SDK option offers.
     */
    private long mInterval = 2000;

    /**
     * Hight_Accuracy asks the GPS and network providers, Battery_Saving the network provider.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    /**
     * One fix, then the client stops.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        mOnceLocationLatest = onceLocationLatest;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return mOnceLocationLatest;
    }

    long getInterval() {
        return mInterval;
    }

    /**
     * Lacks the SDK's Device_Sensors (GPS only) mode.
     */
    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }
}
