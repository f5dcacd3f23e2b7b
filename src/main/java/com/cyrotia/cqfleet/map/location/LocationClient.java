/*
 * Gets a device location from AMap, by default as a single fix. startLocation builds the client
 * the first time it is needed and registers an inner listener. A fix that passes the coordinate
 * check is saved to preferences and reported to the callback. It is then reverse-geocoded so that
 * the address can be cached, and a failure reports null instead. Unless real-time mode is set,
 * cancelLocation runs after the first accepted fix and clears the fields, so the next
 * startLocation builds a new client.
 */
package com.cyrotia.cqfleet.map.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyrotia.cqfleet.com.cyrotia.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cyrotia.cqfleet.map.listener.OnDeviceLocationLoadedListener;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.model.RegeocodeQuery;
import com.cyrotia.cqfleet.map.search.ISearch;
import com.cyrotia.cqfleet.map.search.ZoomMapSearch;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyJsonUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 注意：
 * 1. 调用setOnDeviceLocationListener() 可以在定位完成时添加回调
 * 2. 在Activity的onCreate中调用startLocation()
 *    在Activity的onDestroy中调用cancelLocation()
 */
public class LocationClient {

    private final boolean needUpload;
    private final Context mContext;

    private AMapLocationClient mAMapLocationClient;

    private MyMapLocationListener myLocationListener;

    /**
     * Only one callback is held. It receives a GpsLatLng on success, and null when setup throws or
     * a fix fails the coordinate check.
     */
    private OnDeviceLocationLoadedListener mDeviceLocationListener;

    /**
     * When false, the first accepted fix calls cancelLocation and releases the client. When true,
     * the client is kept until cancelLocation is called from outside.
     */
    private boolean isRealTimeLoc;

    public void setOnDeviceLocationListener(OnDeviceLocationLoadedListener callback) {
        mDeviceLocationListener = callback;
    }


    public LocationClient(Context context, boolean needUpload, boolean isRealTimeLoc){
        mContext = context.getApplicationContext();
        this.needUpload = needUpload;
        this.isRealTimeLoc = isRealTimeLoc;

    }

    public void startLocation(){
        try{
            // The client and its options are built only when the field is null, which is on the
            // first call or after cancelLocation has cleared it.
            if (mAMapLocationClient == null) {
                mAMapLocationClient = new AMapLocationClient(mContext.getApplicationContext());

                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setOnceLocation(true);
                option.setOnceLocationLatest(true);
                mAMapLocationClient.setLocationOption(option);
            }

            if (myLocationListener == null) {
                myLocationListener = new MyMapLocationListener();

            }
            // The listener is set on every call because cancelLocation discards the old listener
            // and a new one is created above.
            mAMapLocationClient.setLocationListener(myLocationListener);

            mAMapLocationClient.startLocation();
        }catch (Exception e){
            // Any failure while building or starting the client reaches the callback as null, so
            // callers must handle a null location.
            if (mDeviceLocationListener != null){
                mDeviceLocationListener.onDeviceLocationLoaded(null);
            }
        }
    }

    public void cancelLocation() {
        // Has no effect unless both the client and the listener exist, so calling it twice or
        // before startLocation does nothing.
        if (mAMapLocationClient != null && myLocationListener!=null) {
            try{
                mAMapLocationClient.unRegisterLocationListener(myLocationListener);
                mAMapLocationClient.stopLocation();
                mAMapLocationClient.onDestroy();

                myLocationListener = null;
                mAMapLocationClient = null;
            }catch (Exception e){

            }
        }
    }

    private class MyMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A fix counts only when both latitude and longitude exceed 1 degree. A null location
            // or a 0,0 result goes to the null-callback branch instead.
            if (location !=null && location.getLatitude()>1 && location.getLongitude()>1) {
                saveLocationData(location);
                if (!isRealTimeLoc){//设置不要实时补位，定义一次成功，赶紧回收
                    cancelLocation();
                }
            } else {
                if (mDeviceLocationListener != null){
                    mDeviceLocationListener.onDeviceLocationLoaded(null);
                }
            }
        }
    }


    /**
     * 缓存定位结果，通知回调，并发起逆地理编码
     */
    private void saveLocationData(final AMapLocation location) {
        // These are final locals because the anonymous reverse-geocode listener below reads them
        // after this method has returned.
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        float bearing = location.getBearing();
        String address = location.getAddress();
        SharedPreferencesUtils.saveLastLoc(mContext, lat, lng, bearing, address);

        Log.e("BDLocation", lat + "," + lng);

        final GpsLatLng latLng = new GpsLatLng(lat, lng);

        // The callback gets the coordinates before the address lookup starts, so callers never
        // wait for the reverse geocode.
        if (mDeviceLocationListener != null)
            mDeviceLocationListener.onDeviceLocationLoaded(latLng);

        // A new search object is created for each fix. It is destroyed in both the result and the
        // failure callbacks, so it lives only until its single request finishes.
        final ZoomMapSearch zoomMapSearch = new ZoomMapSearch();
        zoomMapSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress response) {

                if (response != null) {
                    GeoCodingAddressDO locationData = GeoCodingAddressDO.createGeocodingAddressDO(lat, lng, response);
                    SharedPreferencesUtils.saveLocationData(mContext,locationData);// 缓存起来

                    Log.d("BDLocation", "从baidu获取到地址数据  位置:（" + lat + ", " + lng + "） "
                            + "信息:" + MyJsonUtils.beanToJson(SharedPreferencesUtils.getLocationData(mContext))
                    );
                }else {
                    Log.d("BDLocation", "从baidu获取到地址数据  位置:（" + lat + ", " + lng + "） 失败！");

                }

                zoomMapSearch.destroy();
            }

            @Override
            public void onFail() {
                zoomMapSearch.destroy();
            }
        });

        RegeocodeQuery query = new RegeocodeQuery();
        query.setLatLng(latLng);
        zoomMapSearch.requestRegeocode(query);

    }

}
