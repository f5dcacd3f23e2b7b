/*
 * Starts a single low-power AMap location fix as soon as it is constructed and delivers the result
 * to the caller's listener. Both the client and its options are public fields, so the caller can
 * stop or destroy the client afterwards.
 */
package com.cyrotia.cqfleet.map.location;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 封装一次性获取经纬度的一个结构
 */
public class OnceLocationHelper {

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    public OnceLocationHelper(Activity activity, AMapLocationListener listener) {
        mLocationClient =  new AMapLocationClient(activity.getApplicationContext());
        mLocationClient.setLocationListener(listener);
        mLocationOption = new AMapLocationClientOption();

        if (mLocationClient != null) {
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationClient.setLocationOption(mLocationOption);
            // The client is stopped before it is started, so a request that is already running is
            // replaced by this one-shot request.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }
}
