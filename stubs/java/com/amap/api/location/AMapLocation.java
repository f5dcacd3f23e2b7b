/*
 * Stand-in for the AMap (Gaode) location SDK (the GPS device): a fix from Android's
 * LocationManager, with the address the host's Geocoder gives for it, or an error code when no
 * fix can be had (latitude and longitude then 0).
 * It draws nothing (no view of its own).
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Only address and error code are added here; the SDK's fix also carries city, province, error
 * text and location type.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private String mAddress = "";
    private int mErrorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
