/*
 * Turns track and alarm data into map objects for a ZoomMapManager. getLineOptions cuts a point
 * list into two-point coloured segments, getFinalOptions merges neighbouring segments of the same
 * colour, and drawLine hands each one to the manager. The marker builders wrap car location, alarm
 * and shade data in ZoomMapMarker objects, passing each WGS84 position through
 * ZoomMapUtils.coordinateFromWgs84ToGcj02 first. addStartEndMarker sets the start and end markers
 * from the first and last points and re-adds them to the map. The two Exp methods parse sample
 * entities from JSON text.
 */
package com.cyrotia.cqfleet.car.trace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.model.ZoomMapLineOptions;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.util.MyJsonUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.CarLocationInfo;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceAlarmEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceLstEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrackDetailUtils {
    /**
     * Maps a speed to a colour in four bands: below 5, 5 up to 10, 10 up to 25, and 25 or more.
     * For example, 7 lands in the second band and gets track_orange_line. NaN fails every
     * comparison, so it ends in the green branch.
     */
    public static int getTrackColor(Context context, double speed) {

        int color;

        if (speed < 5) {
            color = context.getResources().getColor(R.color.car_detection_result_color);
        } else if (speed >= 5 && speed < 10) {
            color = context.getResources().getColor(R.color.track_orange_line);
        } else if (speed >= 10 && speed < 25) {
            color = context.getResources().getColor(R.color.track_yellow_line);
        } else {
            color = context.getResources().getColor(R.color.track_green_line);
        }

        return color;

    }

    /**
     * 绘制line的option
     * */
    public static List<ZoomMapLineOptions> getFinalOptions(List<ZoomMapLineOptions> listLineOps) {

        // Null or empty input gives a new empty list, not null.
        if (listLineOps == null || listLineOps.isEmpty()) {
            return new ArrayList<>();
        }

        // Keeps an option whenever its colour differs from the last kept one. A same-coloured
        // option is folded into the last kept one by appending only its final point, which assumes
        // its first point repeats the previous end, as in getLineOptions segments. Example: A red
        // [p0,p1], B red [p1,p2], C green [p2,p3] gives A red [p0,p1,p2] and C.
        List<ZoomMapLineOptions> list = new ArrayList<>();

        for (int i = 0; i < listLineOps.size(); i++) {
            ZoomMapLineOptions zoomMapLineOption = listLineOps.get(i);
            if (zoomMapLineOption == null) continue;
            if (list.isEmpty()) {
                list.add(zoomMapLineOption);
            } else {
                ZoomMapLineOptions pre = list.get(list.size() - 1);
                if (zoomMapLineOption.color != pre.color) {
                    list.add(zoomMapLineOption);
                } else {
                    // The append writes into the kept option's own list, so the input options
                    // change as well. If that list is null, the same-coloured option is dropped.
                    if (pre.points != null) {
                        List points = zoomMapLineOption.points;
                        if (points != null && points.size() > 0) {
                            ((List) pre.points).add(points.get(points.size() - 1));
                        }
                    }
                }

            }

        }

        return list;
    }

    /**
     * 将返回数据转换为车辆定位数据
     *
     * @param entity    : 返回的车辆定位数据
     * @param extraInfo : 用于区分数据
     * */
    public static ZoomMapMarker handleCarLocationData(CarLocationInfo entity, String extraInfo) {
        // lat and lnt are taken as WGS84 and converted before use. The whole entity goes into the
        // Bundle under the caller's extraInfo key, so a reader of the marker's extra info needs
        // that same key to get it back.
        GpsLatLng latLng = new GpsLatLng(entity.lat, entity.lnt);
        Bundle bundle = new Bundle(); // 创建一个Bundle对象，存放一些信息到Bundle当中
        bundle.putSerializable(extraInfo, entity);

        ZoomMapMarker marker = new ZoomMapMarker();
        marker.setLatLng(ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng));
        // A null lincese becomes an empty title.
        marker.setTitle(entity.lincese == null ? "" : entity.lincese);
        marker.setDirection(entity.direction);
        marker.setAnchorY(0.5f);
        marker.setType(ZoomMapConstant.MARKER_TYPE_CAR_LOCATION);
        marker.setExtraInfo(bundle);
        marker.setHasInfoWindowShowed(false);
        marker.setZIndex(ZoomMapConstant.MARKER_LEVEL_1);
        marker.setClickable(true);
        marker.setTop(false);

        return marker;
    }

    /**
     * 阴影处理
     */
    public static ZoomMapMarker handleShade(Context context, GpsLatLng latLng) {
        // Builds a non-clickable shade marker from the map_shade drawable. It starts hidden, so it
        // only appears after something sets it visible.
        ZoomMapMarker locationRect = new ZoomMapMarker();
        locationRect.setLatLng( ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng));

        Drawable drawable = context.getResources().getDrawable(R.drawable.map_shade);
        locationRect.setMarkerDrawable(drawable);
        locationRect.setZIndex(ZoomMapConstant.MARKER_LEVEL_2);
        locationRect.setAnchorY(0.5f);
        locationRect.setType(ZoomMapConstant.MARKER_TYPE_SHADE);

        locationRect.setHasInfoWindowShowed(false);
        locationRect.setClickable(false); // 阴影标示 不可点击
        locationRect.setVisible(false);

        return locationRect;

    }

    public static ZoomMapMarker handleActionData(CarTraceAlarmEntity entity, Bitmap bitmap, String extraInfo) {
        // Unlike handleCarLocationData, only the alarm name goes into the Bundle. The title joins
        // the name and time with two spaces, and the caller supplies the icon bitmap.
        GpsLatLng latLng = new GpsLatLng(entity.getLatitude(), entity.getLongitude());
        Bundle bundle = new Bundle(); // 创建一个Bundle对象，存放一些信息到Bundle当中
        bundle.putString(extraInfo, entity.getAlarmName());

        ZoomMapMarker marker = new ZoomMapMarker();
        marker.setMarkerBitmap(bitmap);
        marker.setLatLng(ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng));
        marker.setTitle(entity.getAlarmName() + "  " + entity.getAlarmTime());
        marker.setDes(entity.getAlarmDes());
        marker.setAnchorY(0.5f);
        marker.setType(ZoomMapConstant.MARKER_TYPE_DRIVE_ACTION);
        marker.setExtraInfo(bundle);

        return marker;
    }

    /**
     * 描绘线轨
     * */
    public static void drawLine(List<ZoomMapLineOptions> options, ZoomMapManager zoomMapManager) {

        // Nothing is drawn for a null or empty list or a null manager. Null entries are skipped
        // one by one.
        if (options == null || options.size() < 1) return;

        if (zoomMapManager == null) return;

        for (ZoomMapLineOptions option : options) {
            if (option != null) {
                zoomMapManager.drawLine(option);
            }
        }

    }

    /**
     * Returns a two-slot array that callers must cast. Slot 0 holds a List<ZoomMapLineOptions>
     * with one solid, 12-wide segment per consecutive pair of points. Slot 1 holds the converted
     * points in drawing order. Fewer than two input points give two empty lists.
     */
    public static Object[] getLineOptions(@NonNull List<GpsLatLng> list, Context context) {

        Object[] result = new Object[2];

        List<ZoomMapLineOptions> lineOptions = new ArrayList<>();
        List<GpsLatLng> points = new ArrayList<>();
        List<GpsLatLng> allPoints = new ArrayList<>();

        // each segment joins point i to point i + 1
        for (int i = 0; i < list.size() - 1; ) {
            // Speed is fixed at 100, so getTrackColor always reaches its last band and every
            // segment gets track_green_line.
            double speed = 100;

            int color = TrackDetailUtils.getTrackColor(context, speed);

            GpsLatLng latLng = new GpsLatLng(list.get(i).latitude, list.get(i).longitude);
            latLng = ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng);

            points.add(latLng);
            allPoints.add(latLng);
            // i advances inside the body, so point i + 1 ends this segment and starts the next
            // one, and it enters allPoints twice. Example: p0, p1, p2 give segments [p0,p1] and
            // [p1,p2] and allPoints [p0,p1,p1,p2].
            i += 1;
            latLng = new GpsLatLng(list.get(i).latitude, list.get(i).longitude);
            latLng = ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng);

            points.add(latLng);
            allPoints.add(latLng);

            ZoomMapLineOptions option = new ZoomMapLineOptions();

            option.points(points).color(color).isDottedLine(false).width(12);

            lineOptions.add(option);

            // A fresh list per segment means a later append by getFinalOptions touches only one
            // option.
            points = new ArrayList<>();
        }

        result[0] = lineOptions;
        result[1] = allPoints;

        return result;
    }

    /**
     * 添加起始点marker
     *
     * @param list: 描点集合
     * */
    public static void addStartEndMarker(List<GpsLatLng> list, ZoomMapMarker startMarker,
                                        ZoomMapMarker endMarker, ZoomMapManager zoomMapManager) {
        // A null or empty list does nothing. With one point, the start and end markers get the
        // same position.
        if (list == null || list.size() < 1) return;

        GpsLatLng startLatLng = new GpsLatLng(list.get(0).latitude, list.get(0).longitude);

        GpsLatLng endLatLng = new GpsLatLng(list.get(list.size() - 1).latitude,
                list.get(list.size() - 1).longitude);

        ZoomMapUtils.coordinateFromWgs84ToGcj02(startLatLng);
        startMarker.setLatLng(startLatLng);
        ZoomMapUtils.coordinateFromWgs84ToGcj02(endLatLng);
        endMarker.setLatLng(endLatLng);

        if (zoomMapManager != null) {
            zoomMapManager.clearMapMarker(startMarker);
            zoomMapManager.clearMapMarker(endMarker);
            zoomMapManager.addOverlayItem(startMarker, endMarker);
        }

    }

    /**
     * 模拟数据
     * */
    public static CarTraceLstEntity getTraceLstExp(Context context) {
        // Loads trackItem.json text through MyTextUtils.getJson. Empty text or a parse exception
        // falls back to a new empty CarTraceLstEntity.
        String str = MyTextUtils.getJson(context, "trackItem.json");
        if (TextUtils.isEmpty(str)) return new CarTraceLstEntity();
        // The anonymous TypeToken subclass captures the full Type for MyJsonUtils.jsonToBean.
        Type type = new TypeToken<CarTraceLstEntity>() {
        }.getType();
        try {
            return MyJsonUtils.jsonToBean(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new CarTraceLstEntity();
    }

    /**
     * Same pattern as getTraceLstExp, reading trackList.json into a CarTraceDetailEntity.
     */
    public static CarTraceDetailEntity getTraceDetailExp(Context context) {
        String str = MyTextUtils.getJson(context, "trackList.json");
        if (TextUtils.isEmpty(str)) return new CarTraceDetailEntity();
        Type type = new TypeToken<CarTraceDetailEntity>() {
        }.getType();
        try {
            return MyJsonUtils.jsonToBean(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new CarTraceDetailEntity();
    }
}
