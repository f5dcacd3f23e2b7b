/*
 * Wraps one AMap map taken from a map fragment and passes most calls either to a ZoomBaseMap
 * (camera, gestures, markers, lines, framing, overlays) or to a ZoomMapLocation (device
 * positioning); listener setters go straight to the AMap. Both helpers are built in the
 * constructor around the same AMap, and ZoomMapLocation also receives the ZoomBaseMap. Lifecycle
 * calls are expected in order: onResume starts locating with retries on a main-thread handler,
 * onStop cancels pending retries and stops locating, and onDestroy releases the base map, after
 * which the null-checked delegates do nothing or return fallbacks. driving animates a
 * SmoothMoveMarker along a point list and draws the trail behind it.
 */
package com.cyrotia.cqfleet.map;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.TextureMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.CarState;
import com.cyrotia.cqfleet.map.listener.OnDeviceLocationLoadedListener;
import com.cyrotia.cqfleet.map.listener.OnMapMarkerClickListener;
import com.cyrotia.cqfleet.map.listener.OnMapViewTouchListener;
import com.cyrotia.cqfleet.map.location.ZoomMapLocation;
import com.cyrotia.cqfleet.map.model.MapRange;
import com.cyrotia.cqfleet.map.model.ZoomMapLineOptions;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyFragmentUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;
import java.util.List;

public class ZoomMapManager {
    private ZoomBaseMap mBaseMap = null;
    private ZoomMapLocation mMapLocation = null;
    private AMap mAMap = null;
    /**
     * Single animated marker shared by every driving call; its icon, points and move listener are
     * replaced on each call.
     */
    private SmoothMoveMarker mSmoothMoveMarker;
    /**
     * Bound to the main looper so onResume's retries run on the UI thread and onStop can remove
     * them all in one call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Trail points collected by the move listener in driving; cleared at the start of each driving
     * call so each animation draws a fresh line.
     */
    private ArrayList<GpsLatLng> tempPoints = new ArrayList<>();
    /**
     * Only this constructor also hides the my-location button and disables tilt gestures; the
     * TextureMapFragment constructor leaves those settings unchanged.
     */
    public ZoomMapManager(@NonNull Context context, @NonNull MapFragment fragment, boolean enableLocation) {
        this.mAMap = fragment.getMap();
        this.mBaseMap = new ZoomBaseMap(context, mAMap);
        // ZoomMapLocation gets the same AMap and the ZoomBaseMap, so location display and the base
        // map act on one map.
        this.mMapLocation = new ZoomMapLocation(context, mAMap, mBaseMap, enableLocation);
        mSmoothMoveMarker  = new SmoothMoveMarker(mAMap);
        setMyLocationButton(false);
        setTiltGesturesEnabled(false);
    }


    public ZoomMapManager(@NonNull Context context, @NonNull TextureMapFragment fragment, boolean enableLocation) {
        this.mAMap = fragment.getMap();
        this.mBaseMap = new ZoomBaseMap(context, mAMap);
        this.mMapLocation = new ZoomMapLocation(context, mAMap, mBaseMap, enableLocation);
        mSmoothMoveMarker  = new SmoothMoveMarker(mAMap);
    }

    /**
     * @param context
     * @param manager
     * @param fragmentId 地图所在窗口的id
     * @param locEnable  此地图是否开启定位
     * @return
     */
    public static ZoomMapManager create(@NonNull Context context, @NonNull FragmentManager manager, @NonNull int fragmentId, boolean locEnable) {
        // The cast throws ClassCastException if the fragment at this id is another type, and a
        // missing fragment gives null, which fails at getMap in the constructor.
        ZoomMapFragment fragment = (ZoomMapFragment) manager.findFragmentById(fragmentId);
        return new ZoomMapManager(context, fragment, locEnable);
    }

    public static ZoomMapManager create(@NonNull Context context, @NonNull FragmentManager manager, @NonNull int fragmentId) {
        ZoomMapFragment fragment = (ZoomMapFragment) manager.findFragmentById(fragmentId);
        return new ZoomMapManager(context, fragment, true);
    }

    public static ZoomMapManager create(@NonNull Context context, @NonNull FragmentManager manager, boolean locEnable) {
        // Uses the fixed R.id.mapFragment id instead of a caller-supplied one.
        ZoomMapFragment fragment = (ZoomMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new ZoomMapManager(context, fragment, locEnable);
    }

    public static ZoomMapManager create(@NonNull Context context, @NonNull FragmentManager manager) {
        ZoomMapFragment fragment = (ZoomMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new ZoomMapManager(context, fragment, true);
    }

    public static ZoomMapManager create(@NonNull Context context, @NonNull MapFragment fragment) {
        return new ZoomMapManager(context, fragment,true);
    }

    public static ZoomMapManager create(Context context, Fragment fragment, int fragmentId, boolean locEnable) {
        // Looks up a child of the given fragment; on this path the child must be a MapFragment,
        // while the overload without locEnable expects a TextureMapFragment.
        MapFragment mapFragment = (MapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
        return new ZoomMapManager(context, mapFragment, locEnable);
    }

    public static ZoomMapManager create(Context context, Fragment fragment, int fragmentId) {
        TextureMapFragment mapFragment = (TextureMapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
        // Location is always disabled on this TextureMapFragment path.
        return new ZoomMapManager(context, mapFragment, false);
    }

    public AMap getAMap(){
        return this.mAMap;
    }


    /**
     * 设置地图上右下角的控制条
     */

    public void setMyLocationButton(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.setMyLocationButtonEnabled(isEnabled);
    }

    public void setTiltGesturesEnabled(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.setTiltGesturesEnabled(isEnabled);
    }

    public void setTrafficEnabled(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.setTrafficEnabled(isEnabled);
    }
    public void zoomTo(float zoom){
        if (this.mBaseMap != null) this.mBaseMap.zoomTo(zoom);
    }

    public void zoomAndCenterTo(float zoom, GpsLatLng latLng){
        if (this.mBaseMap != null) this.mBaseMap.zoomAndCenterTo(zoom, latLng);
    }

    public void setRotateGesturesEnabled(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.setRotateGesturesEnabled(isEnabled);
    }

    public void setOverlookingGesturesEnabled(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.setOverlookingGesturesEnabled(isEnabled);
    }

    public void showZoomControls(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.showZoomControls(isEnabled);
    }

    public void showScaleControl(boolean isEnabled) {
        if (this.mBaseMap != null) this.mBaseMap.showScaleControl(isEnabled);
    }

    public void setMyLocationEnabled(final boolean isChecked){
        this.mBaseMap.setMyLocationEnabled(isChecked);
    }

    public void setCenter(GpsLatLng gpsLatLng) {
        if (this.mBaseMap != null && gpsLatLng != null) this.mBaseMap.setCenter(gpsLatLng);
    }

    public GpsLatLng getTarget() {
        if (this.mBaseMap != null) {
            return this.mBaseMap.getTarget();
        }
        return null;
    }

    public Point getTargetScreen() {
        if (this.mBaseMap != null) {
            return this.mBaseMap.getTargetScreen();
        }
        return null;
    }

    /**
     * @return zoom level
     */
    public float getZoom() {
        if (this.mBaseMap != null) {
            return this.mBaseMap.getZoom();
        }
        // Fallback zoom once the base map has been released by onDestroy.
        return 3.f;
    }

    public void drawLine(@NonNull ZoomMapLineOptions option) {
        if (this.mBaseMap != null) this.mBaseMap.drawLine(option);
    }

    public void drawDashLine(@NonNull ZoomMapLineOptions option) {
        if (this.mBaseMap != null) this.mBaseMap.drawDashLine(option);
    }

    public void clearLine() {
        if (this.mBaseMap != null) this.mBaseMap.clearLine();
    }

    public void addOverlayItem(@NonNull ZoomMapMarker... markers) {
        if (this.mBaseMap != null) this.mBaseMap.addOverlayItem(markers);
    }

    public void addOverlayItem(List<ZoomMapMarker> markers) {
        if (markers == null) return;
        // A null list is ignored. The markers are copied first and then added one at a time
        // through the varargs overload, so changes to the caller's list during the loop do not
        // affect it.
        final List<ZoomMapMarker> markerList = new ArrayList<>();
        markerList.addAll(markers);
        for (ZoomMapMarker marker : markerList) {
            addOverlayItem(marker);
        }
    }


    public void updateOverlayItem(@NonNull ZoomMapMarker... markers) {
        if (this.mBaseMap != null) this.mBaseMap.updateOverlayItem(markers);
    }

    public void updateIconForOverlay(@NonNull ZoomMapMarker marker) {
        if (this.mBaseMap != null) this.mBaseMap.updateIconForOverlay(marker);
    }

    public void clearMapMarkers() {
        if (this.mBaseMap != null) this.mBaseMap.clearAllMapMarkers();
    }
    public void clearMapMarkers(@NonNull final String markerType) {
        if (this.mBaseMap != null) this.mBaseMap.clearAllMapMarkers(markerType);
    }


    /**
     * clear one marker
     *
     * @param marker
     */
    public void clearMapMarker(@NonNull ZoomMapMarker marker) {
        if (this.mBaseMap != null) this.mBaseMap.clearMapMarker(marker);
    }

    /**
     * frame map
     *
     * @param range
     */
    public void frameMap(@NonNull MapRange range) {
        if (this.mBaseMap != null) this.mBaseMap.frameMap(range);
    }

    public void frameMap(@NonNull List<GpsLatLng> positions, int paddingPx) {
        if (this.mBaseMap != null) this.mBaseMap.frameMap(positions, paddingPx);
    }

    /**
     * scroll map on y axes
     *
     * @param offsetHeight
     */
    public void scrollDown(@NonNull int offsetHeight) {
        if (this.mBaseMap != null) this.mBaseMap.scrollDown(offsetHeight);
    }

    /**
     * frame map by widget size
     * @param context
     * @param range
     * @param callback
     */
    public void frameMapBySize(Context context, @NonNull MapRange range, ZoomBaseMap.FrameCallBack callback ) {
        if (this.mBaseMap != null) {
            // The frame size comes from the display metrics, not the map view: the full screen
            // width and the screen height less 48 dp, with a further 200 dp value passed to
            // ZoomBaseMap along with the callback.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels - ViewUtils.dip2px(context, 48);
            this.mBaseMap.frameMap(range,width, height , ViewUtils.dip2px(context, 200),callback);
        }
    }
    public void frameMapBySize(@NonNull MapRange range, int width, int height) {
        if (this.mBaseMap != null) this.mBaseMap.frameMapBySize(range,width, height);
    }

    public void frameMapByCallBack(Context context, @NonNull MapRange range, int verticalOffset, ZoomBaseMap.FrameCallBack frameCallBack) {
        if (this.mBaseMap != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The usable area is the screen width less 60 dp and the screen height less 200 dp;
            // verticalOffset is passed through unchanged.
            int width = dm.widthPixels - ViewUtils.dip2px(context, 60);
            int height = dm.heightPixels - ViewUtils.dip2px(context, 200);
            this.mBaseMap.frameMapByCallBack(range, width, height,frameCallBack,verticalOffset);
        }
    }

    /**
     * show info window
     *
     * @param window
     * @param marker
     */
    public void showInfoWindow(@NonNull View window, @NonNull ZoomMapMarker marker) {
        if (this.mBaseMap != null) this.mBaseMap.showPopUpInfoWindow(window, marker);
    }

    /**
     * set listener
     *
     * @param listener
     */
    public void setOnMapViewTouchListener(@NonNull OnMapViewTouchListener listener) {
        if (this.mBaseMap != null) this.mBaseMap.setOnMapViewTouchListener(listener);
    }

    /**
     * set marker click listener so as to edit other data
     *
     * @param listener
     */
    public void setOnMarkerClickListener(@NonNull OnMapMarkerClickListener listener) {
        if (this.mBaseMap != null) this.mBaseMap.setOnMarkerClickListener(listener);
    }

    /**
     * convert screen coor to gps position
     *
     * @param screenXY
     * @return
     */
    public GpsLatLng screenCoorToLatlng(@NonNull Point screenXY) {
        if (this.mBaseMap != null) return this.mBaseMap.screenCoorToLatlng(screenXY);
        // Fallback after the base map is released; callers cannot tell it apart from a real point
        // at latitude and longitude 0.
        return new GpsLatLng(0, 0);
    }

    /**
     * convert gps latlng to screen coor
     *
     * @param gpsLatLng
     * @return
     */
    public Point latlngToScreenCoor(@NonNull GpsLatLng gpsLatLng) {
        if (this.mBaseMap != null) return this.mBaseMap.latlngToScreenCoor(gpsLatLng);
        // Fallback after the base map is released: the screen origin.
        return new Point(0, 0);
    }

    public void setMaxAccuracy() {
        if (this.mBaseMap != null) this.mBaseMap.setMaxAccuracy();
    }

    public float getMaxAccuracy() {
        if (this.mBaseMap != null) return this.mBaseMap.getMaxAccuracy();
        return 0;
    }

    public void showAccuracy(float accuracy) {
        // Accuracy display goes through ZoomMapLocation rather than the base map.
        if (this.mMapLocation != null) this.mMapLocation.showAccuracy(accuracy);
    }

    /**
     * Returns null once onDestroy has cleared the base map.
     */
    public Circle addCarLocOverlay(GpsLatLng position, int radius) {
        if (this.mBaseMap != null) {
            return this.mBaseMap.addCarLocOverlay(position, radius);
        }
        return null;
    }

    public GroundOverlay addShadeOverlay(GpsLatLng latLng, int width, int height) {
        if (this.mBaseMap != null) {
            return this.mBaseMap.addMapShadeOverlay(latLng, width, height);
        }
        return null;
    }

    public void setLogoPositionLeftBottom() {
        if (this.mBaseMap != null) this.mBaseMap.setLogoPositionLeftBottom();
    }

    public void setLogoPositionRightBottom() {
        if (this.mBaseMap != null) this.mBaseMap.setLogoPositionRightBottom();
    }

    /***
     * start locating
     */
    public void startLocate() {
        if (this.mMapLocation != null) this.mMapLocation.startLocate();
    }

    /***
     * stop locating
     */
    public void stopLocate() {
        if (this.mMapLocation != null) this.mMapLocation.stopLocate();
    }

    /**
     * add location updated callback
     */
    public void addDeviceLocationListener(@NonNull OnDeviceLocationLoadedListener locationCallback) {
        if (this.mMapLocation != null) {
            this.mMapLocation.addDeviceLocationCallback(locationCallback);
        }
    }

    public GpsLatLng getCurrLocation(){
        if (this.mMapLocation != null) {
            return this.mMapLocation.getCurrDeviceLocation();
        }
        return null;
    }
    public float getCurrLocationDirection(){
        if (this.mMapLocation != null) {
            return this.mMapLocation.getXDirection();
        }
        return 0.0f;
    }

    public void captureMap(final AMap.OnMapScreenShotListener capCallback) {
        if (this.mBaseMap != null) {
            this.mBaseMap.snapshotScope(capCallback);
        }
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        // These listener setters act on the AMap directly and keep working after onDestroy,
        // because mAMap is never cleared.
        if (this.mAMap != null) this.mAMap.setOnCameraChangeListener(listener);
    }

    public void setOnMapLoadedCallback(AMap.OnMapLoadedListener onMapLoadedCallback) {
        if (this.mAMap != null) this.mAMap.setOnMapLoadedListener(onMapLoadedCallback);
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        if (this.mAMap != null) this.mAMap.setOnMapTouchListener(listener);
    }

    public void setOnMapClickListener(AMap.OnMapClickListener listener) {
        if (this.mAMap != null) this.mAMap.setOnMapClickListener(listener);
    }

    /**
     * start locating, retrying a few times if it fails
     */
    public void onResume() {
        // The first attempt is posted right away. The Runnable keeps its own tryCount and reposts
        // itself, so a failure when tryCount is 3, 2 or 1 schedules another try 500 ms later. That
        // gives at most 4 attempts over about 1.5 s, and the last failure is logged.
        mHandler.post(new Runnable() {
            int tryCount = 3;
            @Override
            public void run() {
                try {
                    // Only a thrown Throwable counts as a failure here; if mMapLocation is null
                    // the call simply does nothing and no retry is scheduled.
                    ZoomMapManager.this.startLocate();
                } catch (Throwable e) {
                    if (tryCount-- > 0) {
                        mHandler.postDelayed(this, 500);
                    } else {
                        Log.e("location", "ZoomMapManager#startLocate() failed", e);
                    }
                }
            }
        });
    }

    public void onStop() {
        // A null token removes every pending message and Runnable, so a delayed retry from
        // onResume cannot restart locating after this stop.
        mHandler.removeCallbacksAndMessages(null);
        this.stopLocate();
    }

    public void onDestroy() {
        Log.i("location", "ZoomMapManager#onDestroy()");
        if (this.mBaseMap != null) {
            // After this the base map reference is null, so guarded delegates become no-ops and
            // getters return their fallbacks; mMapLocation is kept, so locating calls still reach
            // it.
            this.mBaseMap.onDestroy();
            this.mBaseMap = null;
        }
    }

    public void driving(boolean isNewTrace,List<GpsLatLng> list,CarState carState){
        Log.e("driving","isNewTrace = "+isNewTrace);
        // Each branch, default included, sets the same drawable, so carState does not change the
        // marker icon; a null carState throws NullPointerException at the switch.
        switch (carState) {
            case NORMAL:
                mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.white_6));
                break;
            case NO_GPS:
                mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.white_6));
                break;
            case NO_FIRE:
                mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.white_6));
                break;
            default:
                mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.white_6));
                break;
        }

        // Converts to AMap LatLng, copying latitude and longitude unchanged.
        List<LatLng> latLngList = new ArrayList<>();
        for (GpsLatLng latLng: list){
            latLngList.add(new LatLng(latLng.latitude, latLng.longitude));
        }
        // The trail starts empty on every call, even when the new points continue an earlier
        // trace.
        tempPoints.clear();
        if (isNewTrace){
            // Treats the first point as the car's position; an empty list throws
            // IndexOutOfBoundsException here.
            LatLng temp = latLngList.get(0);
            // The Pair holds an index into latLngList and a point; only the index is used below.
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, temp);
            latLngList.set(pair.first, temp); //将离小车位置最近的点更换成小车位置, 这样就是直接从小车位置开始一段轨迹
            List<LatLng> tempList = new ArrayList<>();
            // Drops the points before that index so the animation starts at the car position; for
            // example, with 10 points and index 3, points 3 through 9 are animated, 7 in all.
            for (int index = pair.first; index < latLngList.size(); index++){
                tempList.add(latLngList.get(index));
            }
            mSmoothMoveMarker.setPoints(tempList);
        }else {
            mSmoothMoveMarker.setPoints(latLngList);
        }

        // The whole path plays over a duration of 1 whatever its length, so longer lists make the
        // marker move faster.
        mSmoothMoveMarker.setTotalDuration(1);
        // Replaces any listener from an earlier call. Each move callback appends the marker's
        // current position and redraws the polyline from all points collected so far, so the line
        // grows behind the marker.
        mSmoothMoveMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(double distance) {
                LatLng latLng =  mSmoothMoveMarker.getPosition();
                tempPoints.add(new GpsLatLng(latLng.latitude, latLng.longitude));
                drawLine(new ZoomMapLineOptions().points(tempPoints));//画动态轨迹
            }
        });
        mSmoothMoveMarker.startSmoothMove();
    }
}
