/*
 * Wraps an AMap instance so callers have one place for camera moves, gesture and UI-control
 * switches, polylines, markers, circles, ground overlays and pop-up info windows. The constructor
 * reads the map's UiSettings and runs init, which restores the last saved position, switches off
 * rotation and the zoom and scale controls, forwards touches and styles the location dot. Markers
 * live in mMapMarkerMap, which pairs each AMap Marker with the ZoomMapMarker it was built from,
 * and the click, update, icon and removal methods all find entries there by identity. Framing and
 * info-window display are staged through mHandler with delayed messages, and onDestroy drops
 * queued messages and nulls the handler, after which those delayed paths no longer run.
 */
package com.cyrotia.cqfleet.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.listener.OnMapMarkerClickListener;
import com.cyrotia.cqfleet.map.listener.OnMapViewTouchListener;
import com.cyrotia.cqfleet.map.model.MapRange;
import com.cyrotia.cqfleet.map.model.ZoomMapLineOptions;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 在地图对外提供一些功能接口
 */

public class ZoomBaseMap implements AMap.InfoWindowAdapter {

    // 地图相关对象
    private Context mContext = null;
    /**
     * Every map operation goes through this instance, and most public methods check it for null
     * before use.
     */
    private AMap mAMap = null;
    /**
     * Captured once in the constructor, so it always belongs to the AMap passed in there.
     */
    private UiSettings mUiSettings;

    // 地图标识默认样式
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);// 边框色
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);     // 填色
    /**
     * Shared by every frameMap call and read only when the delayed handler message fires, so a
     * second frameMap call before the first finishes replaces the callback that runs.
     */
    private FrameCallBack mFrameCallBack;

    /* 图层 */
    private List<Polyline> mPolylines = new ArrayList<>();

    // Marker相关变量
    private Map<Marker, ZoomMapMarker> mMapMarkerMap = new HashMap<>();
    /**
     * The marker whose info window the MESSAGE_TYPE_INFO_WINDOW message opens; it keeps its last
     * value when a later lookup finds no match.
     */
    private Marker mMarker;
    /**
     * Returned by getInfoWindow for whichever marker AMap asks about.
     */
    private View mPopUpInfoWindow;


    // Handler相关变量
    private final int MESSAGE_TYPE_INFO_WINDOW = 1;
    private final int MESSAGE_TYPE_ANIM_MAP_STATUS = 2;
    private final int MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN = 3;
    private final int MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN = 4;

    // Touch 事件监听
    private OnMapViewTouchListener mOnMapViewTouchListener = null;

    /* 地图放大比例尺 */
    public static final int[] SCALE_LEVEL = {21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3};
    /**
     * Stays 0 until setMaxAccuracy finds a matching zoom band.
     */
    private float mMaxAccuracy = 0;

    /**
     * The AMap must be non-null here because its UiSettings is read right away, before any null
     * check.
     */
    public ZoomBaseMap(Context mContext, AMap mAMap) {
        this.mContext = mContext;
        this.mAMap = mAMap;
        mUiSettings = mAMap.getUiSettings();
        init();
    }

    private void init() {

        // 初始化中心点
        GpsLatLng lastLatlng = SharedPreferencesUtils.getLastLatlng(mContext);
        // The saved position is used only when latitude or longitude is above 1; a stored 0,0, or
        // any pair with both values at most 1, leaves the camera where it is.
        if (lastLatlng.latitude > 1 || lastLatlng.longitude > 1) {
            // Restores the saved centre at zoom 17 with an animated move.
            CameraUpdate lastPosition = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lastLatlng.latitude, lastLatlng.longitude), 17);
            mAMap.animateCamera(lastPosition);
        }
        //不能通过手势旋转
        setRotateGesturesEnabled(false);
        //不能通过手势调整地图俯仰角
        setOverlookingGesturesEnabled(false);
        // 禁用缩放按钮
        // 禁用比例尺控件
        showZoomControls(false);
        showScaleControl(false);
        // 地图的触摸事件
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            // The listener field is read on each touch, so a listener set after construction still
            // receives events.
            @Override
            public void onTouch(MotionEvent event) {
                if (mOnMapViewTouchListener != null)
                    mOnMapViewTouchListener.onTouch(event);
            }

        });
        // 设置定位图标样式
        setMyLocationConfiguration();
    }

    /**
     * 设置定位图标配置
     */
    public void setMyLocationConfiguration() {
        // Builds a new style on each call, with the location drawable as icon, a 5 px ring in
        // STROKE_COLOR and a FILL_COLOR disc.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5f);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    public void setOnMapViewTouchListener(
            OnMapViewTouchListener mOnMapViewTouchListener) {
        this.mOnMapViewTouchListener = mOnMapViewTouchListener;
    }

    /**
     * 设置Marker点击 事件监听
     */
    public void setOnMarkerClickListener(final OnMapMarkerClickListener listener) {
        // When mAMap is null no AMap listener is installed and the given listener is never called.
        if (mAMap != null)
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Every path returns true, so the click is always consumed and AMap's own
                    // marker-click handling does not run.
                    if (listener != null && marker != null) {
                        // A click on a marker whose window is open closes the window and clears
                        // the ZoomMapMarker's shown flag instead of notifying the listener;
                        // reSetMarkers later copies that flag into setInfoWindowEnable.
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                            if (mMapMarkerMap.get(marker) != null) mMapMarkerMap.get(marker).setHasInfoWindowShowed(false);
                        } else {
                            // The listener gets null when the clicked Marker is not a key of
                            // mMapMarkerMap.
                            listener.onMapMarkerClick(mMapMarkerMap.get(marker));
                        }
                        return true;
                    }
                    return true;
                }
            });
    }

    /**
     * 设置默认位置按钮是否显示
     *
     * @param enable true 显示 false 不显示
     */
    public void setMyLocationButtonEnabled(boolean enable) {
        if (mUiSettings != null) mUiSettings.setMyLocationButtonEnabled(enable);
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (mUiSettings != null) mUiSettings.setTiltGesturesEnabled(enabled);
    }

    public void setTrafficEnabled(boolean enabled) {
        if (mAMap != null) mAMap.setTrafficEnabled(enabled);
    }

    /**
     * 设置级别
     */
    public void zoomTo(float zoom) {
        // Keeps the current centre and animates only the zoom level.
        CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
        if (mAMap != null) mAMap.animateCamera(update);
    }

    /**
     * 设置中心点和级别
     */
    public void zoomAndCenterTo(float zoom, final GpsLatLng center) {
        // A null centre is ignored without moving the camera.
        if (center == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory
                .newLatLngZoom(new LatLng(center.latitude, center
                        .longitude), zoom);
        if (mAMap != null) mAMap.animateCamera(update);

    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mAMap != null) mUiSettings.setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (mAMap != null) {
        }
    }

    /**
     * 设置缩放控件是否可见
     */
    public void showZoomControls(boolean enabled) {
        if (mAMap != null) mUiSettings.setZoomControlsEnabled(enabled);
    }

    /**
     * 设置缩放比例尺是否可见
     */
    public void showScaleControl(boolean enabled) {
        if (mAMap != null) mUiSettings.setScaleControlsEnabled(enabled);
    }

    /**
     * 设置定位可见
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (mAMap != null) mAMap.setMyLocationEnabled(enabled);
    }

    /**
     * 设置移动中心
     */
    public void setCenter(@NonNull final GpsLatLng gpsLatLng) {
        // Moves the centre while keeping the current zoom; gpsLatLng is dereferenced without a
        // null check.
        if (mAMap != null) {
            CameraUpdate update = CameraUpdateFactory
                    .newLatLng(new LatLng(gpsLatLng.latitude, gpsLatLng
                            .longitude));
            mAMap.animateCamera(update);
        }
    }

    /**
     * 获取地图中心点(纬度，经度)
     */
    public GpsLatLng getTarget() {
        // Returns null when there is no map or camera position; setMaxAccuracy passes this result
        // on to the distance calculation.
        if (mAMap != null && mAMap.getCameraPosition() != null) {
            LatLng loc = mAMap.getCameraPosition().target;
            return new GpsLatLng(loc.latitude, loc.longitude);
        }
        return null;
    }

    /**
     * 获取屏幕中心点(x,y)
     */
    public Point getTargetScreen() {
        // Projects the camera target into screen pixels, giving the map view's centre point, or
        // null when no projection is available.
        Projection projection = null;
        if (mAMap != null) projection = mAMap.getProjection();
        if (projection != null && mAMap.getCameraPosition() != null) {
            return projection.toScreenLocation(mAMap.getCameraPosition().target);
        }
        return null;
    }

    /**
     * 获得缩放级别
     */
    public float getZoom() {
        // The fallback 3 equals the lowest SCALE_LEVEL entry.
        if (mAMap != null && mAMap.getCameraPosition() != null
                ) {
            return mAMap.getCameraPosition().zoom;
        }
        return 3;
    }

    /**
     * 线路描点
     */
    public void drawLine(ZoomMapLineOptions lineOption) {
        // Null or empty point lists draw nothing and add nothing to mPolylines.
        if (lineOption != null && lineOption.points != null
                && !lineOption.points.isEmpty()) {

            // A single point is added a second time so the polyline gets two vertices; this
            // changes the caller's list, which grows from one entry to two.
            if (lineOption.points.size() == 1) {
                GpsLatLng point = lineOption.points.get(0);
                lineOption.points.add(point);
            }
            List<LatLng> views = new ArrayList<>();
            for (GpsLatLng point : lineOption.points) {
                LatLng latlng = new LatLng(point.latitude,
                        point.longitude);
                views.add(latlng);
            }
            // Draws a 25 px wide line textured with the line drawable and with gradient on.
            Polyline polyline = mAMap.addPolyline(new PolylineOptions()
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_line_texture)).addAll(views)
                        .useGradient(true).width(25));
            if (mAMap != null) {
                mPolylines.add(polyline);
            }

        }
    }

    /**
     * 虚线线路描点
     */
    public void drawDashLine(ZoomMapLineOptions lineOption) {
        if (lineOption != null && lineOption.points != null
                && !lineOption.points.isEmpty()) {

            // Same single-point rule as drawLine, which also grows the caller's list.
            if (lineOption.points.size() == 1) {
                GpsLatLng point = lineOption.points.get(0);
                lineOption.points.add(point);
            }
            List<LatLng> views = new ArrayList<>();
            for (GpsLatLng point : lineOption.points) {
                LatLng latlng = new LatLng(point.latitude,
                        point.longitude);
                views.add(latlng);
            }
            // Draws a 20 px dotted line in a fixed blue instead of a texture.
            Polyline polyline = mAMap.addPolyline(new PolylineOptions().color(Color.argb(255, 0, 184, 241)).addAll(views)
                        .setDottedLine(true).useGradient(true).width(20));
            if (mAMap != null) {
                mPolylines.add(polyline);
            }

        }
    }

    /**
     * 移除地图上线路
     */
    public void clearLine() {
        // Each line is removed from the map before the list is emptied, so later clearLine calls
        // only touch lines drawn since then.
        if (mPolylines != null) {

            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    /**
     * 在地图上添加Marker
     *
     * @param markers Marker
     */
    public void addOverlayItem(@NonNull ZoomMapMarker... markers) {
        // Null entries are skipped, and so are markers for which ZoomMapUtils builds no options;
        // adding the same ZoomMapMarker twice creates two AMap markers and two map entries.
        for (ZoomMapMarker mapMarker : markers) {
            if (mapMarker != null) {
                MarkerOptions options = ZoomMapUtils.buildMarkerOptions(mapMarker);
                if (mAMap != null && options != null) {
                    Marker markerAMap = mAMap.addMarker(options);
                    // Clickability is copied after creation because it is set on the Marker, not
                    // taken from the options.
                    markerAMap.setClickable(mapMarker.isClickable());
                    mMapMarkerMap.put(markerAMap, mapMarker);
                }
            }
        }
    }

    /**
     * 改变的地图上Marker的图标
     */
    public void updateIconForOverlay(ZoomMapMarker mapMarker) {
        // Only the first entry whose value is this exact instance is changed; the icon source is
        // picked in order bitmap, then view, then resource id.
        Set<Marker> keys = mMapMarkerMap.keySet();
        for (Marker key : keys) {
            if (mMapMarkerMap.get(key) == mapMarker) {
                BitmapDescriptor iconMarker = null;
                if (mapMarker.getMarkerBitmap() != null) {
                    iconMarker = BitmapDescriptorFactory.fromBitmap(mapMarker.getMarkerBitmap());
                } else if (mapMarker.getMarkerView() != null) {
                    iconMarker = BitmapDescriptorFactory.fromView(mapMarker.getMarkerView());
                } else {
                    iconMarker = BitmapDescriptorFactory.fromResource(mapMarker.getMarkerSrcId());
                }
                if (iconMarker != null) {
                    key.setIcon(iconMarker);
                }
                break;
            }
        }
    }

    /**
     * 在地图上更新Marker的属性，没有匹配到已有Marker时添加为新Marker
     *
     * @param markers Marker
     */
    public void updateOverlayItem(@NonNull ZoomMapMarker... markers) {
        // Matches by instance: markers already shown are updated in place, and when none of the
        // given markers match, all of them are added.
        reSetMarkers(markers);
    }

    /**
     * 更新地图上已有的marker：一个都没有匹配到时全部添加到地图上
     */
    private void reSetMarkers(ZoomMapMarker... markers) {
        // Each existing entry is compared with every argument, so the cost grows with markers on
        // the map times markers passed.
        List<Marker> validMarkers = new ArrayList<>();
        boolean isMarkerCleared = false;
        Set<Marker> keys = mMapMarkerMap.keySet();
        for (Marker key : keys) {
            for (ZoomMapMarker marker : markers) {
                if (mMapMarkerMap.get(key) == marker) {
                    key.setClickable(marker.isClickable());
                    if (marker.getLatLng() != null) {
                        key.setPosition(new LatLng(marker.getLatLng()
                                .latitude, marker.getLatLng()
                                .longitude));
                    }
                    key.setZIndex(marker.getZIndex());
                    key.setTitle(marker.getTitle());
                    key.setAnchor(marker.getAnchorX(), marker.getAnchorY());
                    key.setPerspective(marker.isPerspective());
                    // Info-window permission follows the ZoomMapMarker's shown flag, which the
                    // click handler clears when the window is closed.
                    key.setInfoWindowEnable(marker.isHasInfoWindowShowed());
                    key.setFlat(marker.isFlat());
                    key.setVisible(marker.isVisible());
                    // AMap rotation is the reverse of the stored direction, e.g. direction 90
                    // gives a rotate angle of 270.
                    key.setRotateAngle(360 - marker.getDirection());
                    // Only a true flag raises the marker; false leaves its current stacking
                    // untouched.
                    if (marker.isTop()) {
                        key.setToTop();
                    }

                    BitmapDescriptor iconMarker = null;

                    if (marker.getMarkerBitmap() != null) {
                        iconMarker = BitmapDescriptorFactory.fromBitmap(marker.getMarkerBitmap());
                    } else if (marker.getMarkerView() != null) {
                        iconMarker = BitmapDescriptorFactory.fromBitmap(
                                ImageUtils.convertViewToBitmap(marker.getMarkerView())
                        );
                    } else {
                        iconMarker = BitmapDescriptorFactory.fromResource(marker.getMarkerSrcId());
                    }
                    key.setIcon(iconMarker);
                    validMarkers.add(key);
                    isMarkerCleared = true;
                }
            }
        }

        // New markers are added only when nothing matched, so passing one marker already on the
        // map together with a new one updates the first and does not add the second.
        if (!isMarkerCleared) {
            addOverlayItem(markers);
        }

    }

    public void clearAllMapMarkers() {
        // Removes every AMap marker from the map before emptying the lookup map.
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            Set set = mMapMarkerMap.keySet();
            for (Object o : set) {
                if (o instanceof Marker) {
                    Marker key = (Marker) o;
                    key.remove();
                }
            }
            mMapMarkerMap.clear();
        }
    }

    /**
     * The type is compared with equals on the argument, so entries whose type is null never match.
     */
    public void clearAllMapMarkers(@NonNull String type) {
        List<Marker> validMarkers = new ArrayList<>();
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            Set set = mMapMarkerMap.keySet();
            for (Object o : set) {
                if (o instanceof Marker) {
                    Marker key = (Marker) o;
                    if (type.equals(mMapMarkerMap.get(key).getType())) {
                        validMarkers.add(key);
                    }
                }
            }
        }
        // Removal happens after the key-set loop so the map is not changed while being iterated.
        for (Marker key : validMarkers) {
            mMapMarkerMap.remove(key);
            key.remove();
        }
    }

    /**
     * Removes only the first entry holding this exact instance, then breaks so the iterator is not
     * advanced after the map has been changed.
     */
    public void clearMapMarker(@NonNull ZoomMapMarker marker) {
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            Iterator<Map.Entry<Marker, ZoomMapMarker>> iterator = mMapMarkerMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Marker, ZoomMapMarker> entry = iterator.next();
                Marker key = entry.getKey();
                ZoomMapMarker mapMarker = entry.getValue();
                if (mapMarker == marker) {
                    mMapMarkerMap.remove(key);
                    key.remove();
                    break;
                }
            }
        }
    }

    /**
     * 滑动地图
     */
    public void scrollDown(int distance) {
        // Shifts the camera by a pixel distance on the vertical axis; mAMap is used without a null
        // check.
        CameraUpdate update = CameraUpdateFactory.scrollBy(0, distance);
        mAMap.animateCamera(update);
    }

    /**
     * 通过MapRange来捕捉位置(经纬度)和级别信息
     */
    public void frameMap(MapRange range) {
        // Uses the public five-argument overload with zero width and height, no callback and delay
        // 0.
        frameMap(range, 0, 0, null, 0);
    }

    // 捕捉位置和级别信息
    public void frameMap(List<GpsLatLng> line) {
        // Uses a default padding of 50 px around the points.
        frameMap(line, 50);
    }

    // 捕捉位置和级别信息
    public void frameMap(List<GpsLatLng> line, int padding) {
        // Every point is included, so the resulting bounds enclose the whole line and are fitted
        // to the map view with the given padding.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (GpsLatLng gpsLatLng : line) {
            builder.include(new LatLng(gpsLatLng.latitude, gpsLatLng.longitude));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));

    }

    // 捕捉位置和级别信息
    public void frameMap(MapRange range, int width, int height) {
        // Like the single-argument form, the camera is framed without a callback.
        frameMap(range, width, height, null, 0);
    }

    // 捕捉位置和级别信息(按指定宽高，高度减去padding)
    public void frameMap(MapRange range, int width, int height, int padding,
                         FrameCallBack mFrameCallBack) {
        // Sends the call to the private overload with a fixed callback delay of 200 ms.
        frameMap(range, width, height, padding, mFrameCallBack, 200);
    }

    /**
     * 捕捉位置和级别信息，完成后回调
     *
     * @param range           取景范围
     * @param width           宽度
     * @param height          高度
     * @param mFrameCallBack  回调函数
     * @param durationTime    改变时间
     */
    public void frameMapByCallBack(MapRange range, int width, int height,
                                   FrameCallBack mFrameCallBack, int durationTime) {
        // Passes straight to the public five-argument frameMap.
        frameMap(range, width, height, mFrameCallBack, durationTime);
    }


    /*
     * 默认padding = 150; delay = 200;
	 * */
    public void frameMap(MapRange range, int width, int height,
                         FrameCallBack mFrameCallBack, int delay) {

        // A null range returns before the callback is stored or called.
        if (range == null) {
            return;
        }
        // Stored on the shared field because the handler reads the callback later, when
        // MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN fires.
        this.mFrameCallBack = mFrameCallBack;
        // With both corners set, the camera first animates to the centre and, 200 ms later, to
        // bounds fitted to the whole map view with 150 px padding; width and height are not read
        // in this overload.
        if (range.northeastLatLng != null
                && range.southwestLatLng != null) {
            LatLng latlng1 = new LatLng(
                    range.northeastLatLng.latitude, range
                    .northeastLatLng.longitude);
            LatLng latlng2 = new LatLng(
                    range.southwestLatLng.latitude, range
                    .southwestLatLng.longitude);
            CameraUpdate update0 = null;

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            final LatLngBounds bounds;
            builder.include(latlng1).include(latlng2);
            bounds = builder.build();
            update0 = CameraUpdateFactory.newLatLngBounds(bounds, 150);
            // centerLatLng is dereferenced here, so a range with both corners must also carry a
            // centre.
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(
                    range.centerLatLng.latitude, range
                    .centerLatLng.longitude));

            // When mHandler has been cleared by onDestroy, neither the centre animation nor the
            // callback runs.
            if (mAMap != null && mHandler != null) {
                mAMap.animateCamera(update);
                Message mes = new Message();
                // With a callback, the delay travels in arg1 and the handler fires the callback
                // 200 + delay ms after the bounds step; with delay 0 that gives centre at 0 ms,
                // bounds at 200 ms and callback at 400 ms.
                if (mFrameCallBack != null) {
                    mes.obj = update0;
                    mes.what = MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN;
                    mes.arg1 = delay;
                    mHandler.sendMessageDelayed(mes, 200);
                } else {
                    mes.obj = update0;
                    mes.what = MESSAGE_TYPE_ANIM_MAP_STATUS;
                    mHandler.sendMessageDelayed(mes, 200);
                }

            }
        } else if ((range.northeastLatLng == null
                || range.southwestLatLng == null)
                && range.centerLatLng != null) {
            // Only a centre is available, so the camera pans there and the callback runs at once,
            // without waiting for the animation.
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(
                    range.centerLatLng.latitude, range
                    .centerLatLng.longitude));
            if (mAMap != null) {
                mAMap.animateCamera(update);
            }
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }
        } else {
            // No usable corners or centre: the camera stays put and the callback still runs so
            // callers are not left waiting.
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }
        }
    }

    /**
     * Differs from the public overload only in the bounds step, which is fitted to the given width
     * and height less padding instead of the whole view.
     */
    private void frameMap(MapRange range, int width, int height, int padding,
                          FrameCallBack mFrameCallBack, int delay) {
        if (range == null) {
            return;
        }
        this.mFrameCallBack = mFrameCallBack;
        if (range.northeastLatLng != null
                && range.southwestLatLng != null) {
            LatLng latlng1 = new LatLng(
                    range.northeastLatLng.latitude, range
                    .northeastLatLng.longitude);
            LatLng latlng2 = new LatLng(
                    range.southwestLatLng.latitude, range
                    .southwestLatLng.longitude);
            CameraUpdate update0 = null;

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            final LatLngBounds bounds;
            builder.include(latlng1).include(latlng2);
            bounds = builder.build();
            // width and height in pixels give the area the bounds must fit, with the height
            // reduced by padding; e.g. width 1080, height 1600, padding 400
            // fits the bounds into 1080 × 1200 with 150 px padding.
            update0 = CameraUpdateFactory.newLatLngBounds(bounds, width, height - padding, 150);
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(
                    range.centerLatLng.latitude, range
                    .centerLatLng.longitude));

            // When mHandler is null after onDestroy, nothing is animated and the callback never
            // runs.
            if (mAMap != null && mHandler != null) {
                mAMap.animateCamera(update);
                Message mes = new Message();
                if (mFrameCallBack != null) {
                    mes.obj = update0;
                    mes.what = MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN;
                    mes.arg1 = delay;
                    // With the 200 ms delay supplied by the five-argument public overload, the
                    // centre moves at 0 ms, the bounds at 200 ms and the callback fires at 600 ms.
                    mHandler.sendMessageDelayed(mes, 200);
                } else {
                    mes.obj = update0;
                    mes.what = MESSAGE_TYPE_ANIM_MAP_STATUS;
                    mHandler.sendMessageDelayed(mes, 200);
                }

            }
        } else if ((range.northeastLatLng == null
                || range.southwestLatLng == null)
                && range.centerLatLng != null) {
            // Without both corners the width, height and padding play no part and the camera just
            // pans to the centre.
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(
                    range.centerLatLng.latitude, range
                    .centerLatLng.longitude));
            if (mAMap != null) {
                mAMap.animateCamera(update);
            }
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }
        } else {
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }
        }
    }

    /**
     * Converts a pixel position through the current projection; mAMap must be non-null.
     */
    private LatLng toGeoLocation(int x, int y) {
        Point point = new Point(x, y);
        return mAMap.getProjection().fromScreenLocation(point);
    }

    /**
     * Reverse of toGeoLocation, using the same current projection.
     */
    private Point toScreenLocation(LatLng latlng) {
        return mAMap.getProjection().toScreenLocation(latlng);
    }

    /**
     * Frames only the corner bounds, with no centre step and no callback; width and height only
     * pick the padding, e.g. 0 and 0 give 20 px while 1080 and 0 give 150 px.
     */
    public void frameMapBySize(MapRange range, int width, int height) {

        if (range == null) {
            return;
        }
        if (range.northeastLatLng != null
                && range.southwestLatLng != null) {
            LatLng latlng1 = new LatLng(
                    range.northeastLatLng.latitude, range
                    .northeastLatLng.longitude);
            LatLng latlng2 = new LatLng(
                    range.southwestLatLng.latitude, range
                    .southwestLatLng.longitude);

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            final LatLngBounds bounds;
            builder.include(latlng1).include(latlng2);
            bounds = builder.build();
            CameraUpdate update = null;
            if (width == 0 && height == 0) {
                update = CameraUpdateFactory.newLatLngBounds(bounds, 20);
            } else {
                update = CameraUpdateFactory.newLatLngBounds(bounds, 150);
            }

            if (mAMap != null) {
                mAMap.animateCamera(update);
            }
        }
    }


    /**
     * The lookup has no break, so if several entries hold the same instance the last one found is
     * used; this object becomes the map's info-window adapter and the window is opened 300 ms
     * later by the handler.
     */
    public void showPopUpInfoWindow(View infoWindow,
                                    ZoomMapMarker mapMarker) {
        if (infoWindow != null && mapMarker != null) {
            // After onDestroy the handler is null and the request is dropped.
            if (mHandler == null) {
                return;
            }
            this.mPopUpInfoWindow = infoWindow;

            Set<Marker> keys = mMapMarkerMap.keySet();
            for (Marker key : keys)
                if (mMapMarkerMap.get(key) == mapMarker) {
                    mMarker = key;
                }

            mAMap.setInfoWindowAdapter(this);
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_INFO_WINDOW, 300);
        }
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves AMap to use the full view from getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Every marker gets the same view, the one stored by the last showPopUpInfoWindow call.
        return mPopUpInfoWindow;
    }

    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, so this class must
     * be created on a thread that has one, and every message is handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TYPE_INFO_WINDOW:
                    if (mMarker != null) {
                        // Markers are built with their info window disabled; a pop-up asked for opens it.
                        mMarker.setInfoWindowEnable(true);
                        mMarker.showInfoWindow();
                    }
                    break;
                case MESSAGE_TYPE_ANIM_MAP_STATUS:
                    // Single-step framing: only the bounds update carried in obj is animated.
                    CameraUpdate update = (CameraUpdate) msg.obj;
                    if (mAMap != null && update != null) {
                        mAMap.animateCamera(update);
                    }
                    break;
                case MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN:
                    // Animates to the bounds, then queues the callback step after 200 ms plus the
                    // caller's delay from arg1.
                    CameraUpdate update1 = (CameraUpdate) msg.obj;
                    if (mAMap != null && update1 != null) {
                        mAMap.animateCamera(update1);
                    }
                    Message mes = mHandler
                            .obtainMessage(MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN);
                    mHandler.sendMessageDelayed(mes, 200 + msg.arg1);
                    break;
                case MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN:
                    // The callback is read from the shared field at this moment, so it is
                    // whichever one the latest frameMap call stored.
                    if (mFrameCallBack != null) {
                        mFrameCallBack.callBack();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 将点击的屏幕坐标转换为经纬度
     */
    public GpsLatLng screenCoorToLatlng(@NonNull Point screenCoor) {
        // Returns 0,0 instead of null when the projection yields nothing; mAMap is used without a
        // null check.
        Projection projection = mAMap.getProjection();
        LatLng aMapLatLng = null;
        if (projection != null) {
            aMapLatLng = projection.fromScreenLocation(screenCoor);
        }
        if (aMapLatLng != null) {
            return new GpsLatLng(aMapLatLng.latitude, aMapLatLng.longitude);
        }

        return new GpsLatLng(0, 0);
    }

    /**
     * Returns a 0,0 Point instead of null when the projection yields nothing.
     */
    public Point latlngToScreenCoor(@NonNull GpsLatLng latLng) {
        Projection projection = mAMap.getProjection();
        Point point = null;
        if (projection != null) {
            point = projection
                    .toScreenLocation(new LatLng(latLng.latitude, latLng
                            .longitude));
        }
        if (point != null) {
            return point;
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * Hands the request to AMap's map screenshot, which reports its result to the given listener.
     */
    void snapshotScope(final AMap.OnMapScreenShotListener listener) {
        mAMap.getMapScreenShot(listener);
    }

    void setMaxAccuracy() {
        // Measures from the left screen edge, at the centre's height, to the map centre, which is
        // half the visible width in the units ZoomMapUtils.getDistance returns.
        GpsLatLng target = getTarget();
        //获取地图中心点的直线距离
        GpsLatLng latLngLeft = screenCoorToLatlng(new Point(0, getTargetScreen().y));
        double halfDistance = ZoomMapUtils.getDistance(latLngLeft, target);
        // A negative distance returns and keeps the previous mMaxAccuracy.
        if (halfDistance < 0) {
            return;
        }
        float zoom = getZoom();
        // Zoom exactly 3 matches no band in the loop, so it is handled here with the last index,
        // 18.
        if (zoom == SCALE_LEVEL[SCALE_LEVEL.length - 1]) {
            float accuracy = getAccuracy(halfDistance, SCALE_LEVEL.length - 1);
            mMaxAccuracy = accuracy;
            return;
        } else {
            // Finds i with SCALE_LEVEL[i] < zoom <= SCALE_LEVEL[i-1] and uses level i-1; e.g. zoom
            // 16.5 falls in (16, 17], so i is 5 and level 4 divides by 16. A zoom above 21 or
            // below 3 matches nothing and leaves mMaxAccuracy unchanged.
            for (int i = 1; i < SCALE_LEVEL.length; i++) {
                if (zoom <= SCALE_LEVEL[i - 1] && zoom > SCALE_LEVEL[i]) {
                    float accuracy = getAccuracy(halfDistance, i - 1);
                    mMaxAccuracy = accuracy;
                    return;
                }
            }
        }
    }

    private float getAccuracy(double distance, int level) {
        // English symbols make the decimal separator a dot, so Float.parseFloat can read the
        // formatted text whatever the device locale is.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Divides by 2^level and rounds to one decimal, e.g. 800 at level 4 gives 50.0 and 40 at
        // level 4 gives 2.5.
        float accuracy = Float.parseFloat(df.format(distance / Math.pow(2, level)));
        // Values above 5 drop by 5, so 50.0 becomes 45.0 while 2.5 stays 2.5.
        if (accuracy > 5) {
            accuracy = accuracy - 5;
        }
        return accuracy;
    }

    float getMaxAccuracy() {
        return mMaxAccuracy;
    }

    /**
     * Returns null when the location is null, the map is null or no options are built; the circle
     * is not kept in any list, so the caller must remove it.
     */
    Circle addCarLocOverlay(GpsLatLng location, int accuracy) {
        CircleOptions options = null;
        Circle overlay = null;
        if (location != null) {
            options = ZoomMapUtils.buildCircleOptions(location, accuracy);
        }
        if (mAMap != null && options != null) {
            overlay = mAMap.addCircle(options);
        }
        return overlay;
    }

    /**
     * Same pattern as addCarLocOverlay; the returned overlay is not tracked here, so the clear
     * methods do not remove it.
     */
    GroundOverlay addMapShadeOverlay(GpsLatLng latLng, int width, int height) {
        GroundOverlay overlay = null;
        GroundOverlayOptions options = null;
        if (latLng != null) {
            options = ZoomMapUtils.buildGroundOptions(latLng, width, height);
        }
        if (mAMap != null && options != null) {
            overlay = mAMap.addGroundOverlay(options);
        }

        return overlay;
    }

    void setLogoPositionLeftBottom() {
        if (mAMap != null) {
            // 左下角
            mUiSettings.setLogoPosition(0);
        }
    }

    void setLogoPositionRightBottom() {
        if (mAMap != null) {
            // 右下角
            mUiSettings.setLogoPosition(2);
        }
    }

    /**
     * Only the lookup map is cleared, so markers stay on the map; clearing queued messages means a
     * pending frame callback or info-window request never fires.
     */
    public void onDestroy() {
        if (mMapMarkerMap != null)
            mMapMarkerMap.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Called from frameMap directly or from the handler, depending on the branch; the both-corners
     * branch skips it when the map or handler is null.
     */
    public interface FrameCallBack {
        void callBack();
    }
}
