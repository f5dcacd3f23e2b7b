/*
 * Serves as the map's LocationSource. When the map calls activate, it starts a continuous
 * high-accuracy AMap client. Each fix that passes the coordinate check is stored in fields and
 * preferences, sent to the device callback, and recenters the map once. The fix is then drawn
 * through setLocationData, which the orientation sensor also calls, so the marker rotates between
 * fixes. deactivate releases the client, while startLocate and stopLocate pause and resume the
 * client and the sensor together.
 */
package com.cyrotia.cqfleet.map.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.cyrotia.cqfleet.map.ZoomBaseMap;
import com.cyrotia.cqfleet.map.ZoomSensorManager;
import com.cyrotia.cqfleet.map.listener.OnDeviceLocationLoadedListener;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 为地图提供一个实时定位设备
 */
public class ZoomMapLocation implements LocationSource {

    private Context mContext;

    private ZoomBaseMap mBaseMap;

    private ZoomSensorManager mSensorManager;
    private AMap mAMap;

    private OnLocationChangedListener mOnLocationChangedListener;
    private AMapLocationClient mAMapLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption = null;
    private MyLocationListener mMyLocationListener = new MyLocationListener();
    // 是否显示定位范围
    private boolean mIsShowAccuracy = true;
    // 记录当前位置坐标
    private GpsLatLng mCurrLocation = new GpsLatLng();

    /**
     * Starts as needForceBase and is cleared only after setCenter succeeds. If setCenter throws,
     * the next fix tries again.
     */
    private boolean mShouldDisplayInMapCenterFirst = true;

    /**
     * Both values stay at 0 until the first accepted fix. setLocationData treats values near 0 as
     * meaning no fix yet.
     */
    private double mCurLat, mCurLng;        // 纬度,经度
    private float mLocationAccuracy;        //精度
    /**
     * Set by the orientation sensor and drawn as the marker's bearing. The GPS bearing is only
     * saved to preferences.
     */
    private float mXDirection;              //当前方向

    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;

    public ZoomMapLocation(Context context, AMap aMap, ZoomBaseMap baseMap,boolean needForceBase) {
        mContext = context;
        mAMap = aMap;
        mBaseMap = baseMap;
        mSensorManager = new ZoomSensorManager(mContext);
        mSensorManager.setOnOrientationListener(new ZoomSensorManager.OnOrientationListener() {//方向传感器更新
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = x;
                setLocationData();
            }
        });

        mShouldDisplayInMapCenterFirst = needForceBase;

        if (mAMap != null) {
            setUpMap();
        }
    }

    private void setUpMap() {
        // After this registration, the map drives the lifecycle by calling activate and
        // deactivate.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层


        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mOnLocationChangedListener = listener;
        // Only an activate with no existing client builds one. A repeated activate just swaps the
        // map listener, and after deactivate a new client is built.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            mAMapLocationClientOption = new AMapLocationClientOption();
            // 设置定位监听
            mAMapLocationClient.setLocationListener(mMyLocationListener);
            // 设置为高精度定位模式
            mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks AMap to include an address with each fix. That address is copied into
            // mCurrLocation and into preferences.
            mAMapLocationClientOption.setNeedAddress(true);
            // 设置定位参数
            mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
            // 启动定位
            mAMapLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        // Cleared so that the next activate builds a new client, and so that startLocate and
        // stopLocate skip the client until then.
        mAMapLocationClient = null;
    }

    /**
     * 开启定位
     */
    public void startLocate() {
        // The client part does nothing before activate or after deactivate, but the sensor is
        // still started.
        if (mAMapLocationClient != null) {
            mAMapLocationClient.startLocation();
        }

        if (mSensorManager != null) {
            mSensorManager.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
        }

        if (mSensorManager != null) {
            mSensorManager.stop();
        }
    }

    /**
     * 返回当前设备位置，未定位成功时经纬度为默认值
     */
    public GpsLatLng getCurrDeviceLocation() {
        return mCurrLocation;
    }

    /**
     * 返回的方向角度
     */
    public float getXDirection(){
        return mXDirection;
    }

    /**
     * 定位成功后回调函数
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null map listener means the source has been deactivated, so late fixes are
            // dropped.
            if (mOnLocationChangedListener == null || aMapLocation == null) {
                return;
            }
            // 纬度  0  -90 ~ 90  北-东 为 正
            // 经度  0  -180 ~ 180  北-东 为 正
            if (aMapLocation.getLatitude() < 1 || aMapLocation.getLongitude() < 1) {
                return;
            }

            // 方向角度 ： 以正北为0° ,顺时针方向，沿圆周递增到360°
            float bearing = aMapLocation.getBearing();
            mCurLat = aMapLocation.getLatitude();
            mCurLng = aMapLocation.getLongitude();
            mLocationAccuracy = aMapLocation.getAccuracy();
            mCurrLocation.latitude = mCurLat;
            mCurrLocation.longitude = mCurLng;
            mCurrLocation.address = aMapLocation.getAddress();


            /**缓存起来记住上次位置**/
            SharedPreferencesUtils.saveLastLoc(mContext, mCurLat, mCurLng, bearing,aMapLocation.getAddress());

            // The callback runs before the mBaseMap check, so it fires even when no base map was
            // given.
            if (mDeviceLocationCallback != null){
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
            }


            if (mBaseMap == null) {
                return;
            }

            // 首次定位时将地图中心移到当前位置
            if (mShouldDisplayInMapCenterFirst){
                try {
                    mBaseMap.setCenter(mCurrLocation);
                    mShouldDisplayInMapCenterFirst = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            setLocationData();
        }

    }

    /**
     * Replaces any previous callback, since only one is held.
     */
    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener listener) {
        mDeviceLocationCallback = listener;
    }

    /**
     * 设置用户位置数据
     */
    private void setLocationData() {
        // Sensor updates can still arrive after deactivate has cleared the map listener.
        if (mBaseMap == null || mOnLocationChangedListener == null) {
            return;
        }
        // 没有获取到设备位置，无需绘制设备位置
        if (Math.abs(mCurLat) <= 0.000001 && Math.abs(mCurLng) <= 0.000001) {
            return;
        }

        // An accuracy of 0 draws no accuracy circle around the marker.
        float accuracy = mIsShowAccuracy ? mLocationAccuracy : 0;

        // A new AMapLocation is built on every redraw. It combines the last fix position with the
        // current sensor direction.
        AMapLocation mapLocation = new AMapLocation("gps");
        mapLocation.setAccuracy(accuracy);
        mapLocation.setBearing(mXDirection);

        /**记住高德坐标，画图就是在高德坐标的基础上画的**/
        mapLocation.setLatitude(mCurLat);
        mapLocation.setLongitude(mCurLng);

        try {
            mOnLocationChangedListener.onLocationChanged(mapLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 控制是否显示定位范围
     *
     * @param scale 地图缩放级别，不小于16时显示
     */
    public void showAccuracy(float scale) {
        // For example, a scale of 15.5 hides the circle and 16 shows it. The marker is redrawn at
        // once, so the change appears without waiting for a fix.
        mIsShowAccuracy = scale >= 16;
        setLocationData();
    }

}
