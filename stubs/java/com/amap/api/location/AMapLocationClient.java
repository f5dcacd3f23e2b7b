/*
 * Stand-in for the AMap (Gaode) location SDK (the GPS device): fixes come from Android's
 * LocationManager (the host's GPS and network providers: the last known fix at once, then each
 * update), never invented, converted from GPS into the map's GCJ-02 system as the SDK answers;
 * the address of a fix comes from the host's Geocoder. Fixes reach the
 * listener on the main thread; a once-client stops after its first fix. Without location
 * permission or providers the listener gets one error fix (latitude and longitude 0).
 * It draws nothing (no view of its own).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mProviderListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    /**
     * Starts (or restarts) asking the providers of the option's mode for fixes.
     */
    public void startLocation() {
        stopLocation();
        mStarted = true;
        List<String> providers = new ArrayList<>();
        // Network mode uses Android's network provider here, whereas the SDK locates through its
        // own Wi-Fi and cell-tower service.
        if (mOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);

        boolean requested = false;
        boolean permissionMissing = false;
        Location lastKnown = null;
        for (String provider : providers) {
            try {
                if (mLocationManager == null || !mLocationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f,
                        mProviderListener, Looper.getMainLooper());
                requested = true;
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (lastKnown == null || last.getTime() > lastKnown.getTime())) {
                    lastKnown = last;
                }
            } catch (SecurityException e) {
                permissionMissing = true;
            }
        }

        final Location first;
        if (!requested) {
            AMapLocation error = new AMapLocation("lbs");
            if (permissionMissing) {
                error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            } else {
                error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            }
            first = error;
        } else {
            first = lastKnown;
        }
        if (first != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mProviderListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        AMapLocation fix;
        if (location instanceof AMapLocation) {
            fix = (AMapLocation) location;
        } else {
            fix = new AMapLocation(location);
            LatLng gcj = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
            fix.setLatitude(gcj.latitude);
            fix.setLongitude(gcj.longitude);
            if (mOption.isNeedAddress()) {
                fix.setAddress(addressOf(location));
            }
        }
        if (mOption.isOnceLocation()) {
            stopLocation();
        }
        if (mListener != null) {
            mListener.onLocationChanged(fix);
        }
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
