/*
 * Static helpers that work between the app's GpsLatLng points and the AMap SDK. They compute
 * bounding ranges for point lists, straight-line distance and an in-place WGS-84 to GCJ-02
 * conversion, and they build marker, circle and ground-overlay options. getCarDynamicMapRange
 * takes the bounding box from getMapRange, picks the corner opposite the latest point, and uses
 * getLatLng to mirror that corner through the point, so the latest point sits at the center. The
 * builders return null when the position or icon is missing, so callers must check the result
 * before adding it to a map.
 */
package com.cyrotia.cqfleet.map.util;

import android.support.annotation.NonNull;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.model.MapRange;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.List;

public class ZoomMapUtils {

    /**
     * 地图上一动态点的经纬度范围
     *
     * @param latLngs 点集合
     * @return 经纬度范围
     */
    public static MapRange getCarDynamicMapRange(List<GpsLatLng> latLngs) {
        MapRange range = new MapRange();
        // Null or empty input returns null, not the pre-built empty range.
        if (latLngs == null || latLngs.size() < 1) {
            return null;
        }
        //只有一个点
        if (latLngs.size() == 1) {
            // With one point only the center is filled and both corner fields stay null, so
            // callers must not assume corners exist.
            range.centerLatLng = latLngs.get(0);
            return range;
        }
        // The full bounding box supplies both the center that decides which side the car lies on
        // and the corners available for mirroring.
        MapRange mapRange = getMapRange(latLngs);

        //屏幕最正中间的经纬度
        GpsLatLng centerLatLng = mapRange.centerLatLng;
        //动态车点，最新的点
        GpsLatLng carLatLng = latLngs.get(latLngs.size() - 1);
        //右上角最大经纬度点
        GpsLatLng northeastLatLng = mapRange.northeastLatLng;
        //左下角最小经纬度点
        GpsLatLng southwestLatLng = mapRange.southwestLatLng;

        //右上角，确定象限
        if (carLatLng.latitude < centerLatLng.latitude) {
            //设置最新矩形点
            if (carLatLng.longitude <= centerLatLng.longitude) {
                // The corner kept is the one opposite the car's quadrant: south-west of center
                // keeps north-east, south-east takes north-west, north-west takes south-east, and
                // north-east takes south-west. A car on the center latitude counts as north, and
                // one on the center longitude counts as west.
                range.northeastLatLng = northeastLatLng;
            } else {
                range.northeastLatLng = new GpsLatLng(northeastLatLng.latitude, southwestLatLng.longitude);
            }
        } else {
            if (carLatLng.longitude <= centerLatLng.longitude) {
                range.northeastLatLng = new GpsLatLng(southwestLatLng.latitude, northeastLatLng.longitude);
            } else {
                // After this branch, the field named northeastLatLng may hold any of the four box
                // corners, not necessarily the north-east one.
                range.northeastLatLng = southwestLatLng;
            }
        }
        //设置左下角，由右上角计算得出
        range.southwestLatLng = getLatLng(carLatLng, range.northeastLatLng);

        //中心坐标，设置车最新点
        range.centerLatLng = carLatLng;

        return range;
    }


    /**
     * @param gpsLatLng  已知点，设置中心点
     * @param goalLatLng 设置右上角点，左下角点和已知点，在两点的对角线上
     * @return 左下角点
     */
    private static GpsLatLng getLatLng(GpsLatLng gpsLatLng, GpsLatLng goalLatLng) {
        if (gpsLatLng == null || goalLatLng == null) {
            return null;
        }

        // Point reflection through gpsLatLng: each coordinate is 2 × center − corner, so gpsLatLng
        // becomes the midpoint of the two corners; center 2 with corner 10 gives −6.
        double southwestLatitude = 2 * gpsLatLng.latitude - goalLatLng.latitude;
        double southwestLongitude = 2 * gpsLatLng.longitude - goalLatLng.longitude;

        return new GpsLatLng(southwestLatitude, southwestLongitude);
    }

    /**
     * 地图上一组点的经纬度范围
     *
     * @param latLngs 点集合
     * @return 经纬度范围
     */
    public static MapRange getMapRange(List<GpsLatLng> latLngs) {
        MapRange range = new MapRange();
        if (latLngs == null || latLngs.size() < 1) {
            return null;
        }
        if (latLngs.size() == 1) {
            range.centerLatLng = latLngs.get(0);
            return range;
        }
        // The sentinels start at opposite extremes; -Double.MAX_VALUE is used because
        // Double.MIN_VALUE is the smallest positive double and would lose to negative coordinates.
        double northeastLat = -Double.MAX_VALUE;//最北纬度
        double southwestLat = Double.MAX_VALUE;//最南纬度
        double northeastLng = -Double.MAX_VALUE;//最东经度
        double southwestLng = Double.MAX_VALUE;//最西经度
        for (int i = 0; i < latLngs.size(); i++) {
            GpsLatLng latLng = latLngs.get(i);
            // Null entries are skipped, and if every entry is null the sentinel extremes
            // themselves end up in the corners and center.
            if (latLng != null) {
                double lat = latLng.latitude;
                double lng = latLng.longitude;
                if (lat > northeastLat) {
                    northeastLat = lat;
                }
                if (lat < southwestLat) {
                    southwestLat = lat;
                }
                if (lng > northeastLng) {
                    northeastLng = lng;
                }
                if (lng < southwestLng) {
                    southwestLng = lng;
                }
            }
        }
        range.northeastLatLng = new GpsLatLng(northeastLat, northeastLng);
        range.southwestLatLng = new GpsLatLng(southwestLat, southwestLng);
        // The center is the box midpoint, found as half the span plus the minimum; latitudes 0 to
        // 10 give 5.
        range.centerLatLng = new GpsLatLng((northeastLat - southwestLat) / 2 + southwestLat,
                (northeastLng - southwestLng) / 2 + southwestLng);

        return range;
    }

    /**
     * 重置全部的MarkerInfoWindowShowState状态
     *
     * @param zoomMapMarkers 全部的自定义Marker标记
     * @param zoomMapMarker  已经显示了windowInfo的自定义MARKER标记
     */
    public static void resetMarkerInfoWindowShowState(List<ZoomMapMarker> zoomMapMarkers, ZoomMapMarker zoomMapMarker) {
        if (zoomMapMarkers != null && zoomMapMarkers.size() > 0 && zoomMapMarker != null) {
            for (ZoomMapMarker zoomMarker : zoomMapMarkers) {
                if (zoomMarker != null) {
                    // The comparison is by reference, so only the exact object passed in keeps its
                    // info-window flag and every other non-null marker is set to false.
                    if (zoomMapMarker != zoomMarker) {
                        zoomMarker.setHasInfoWindowShowed(false);
                    }
                }
            }
        }
    }


    /**
     * @param originLatlng 起点
     * @param endLatLng    终点
     * @return 两点距离
     */
    public static double getDistance(GpsLatLng originLatlng, GpsLatLng endLatLng) {
        // -1.0 is returned when either point is null, so a negative result means no distance was
        // computed.
        double distance = -1.0;
        if (originLatlng != null && endLatLng != null) {
            LatLng originLatLngAMap = new LatLng(originLatlng.latitude, originLatlng.longitude);
            LatLng endLatLngAMap = new LatLng(endLatLng.latitude, endLatLng.longitude);
            distance = AMapUtils.calculateLineDistance(originLatLngAMap, endLatLngAMap);
        }
        return distance;
    }


    /**
     * 把GPS坐标点转换为高德地图坐标，直接修改传入的点
     */
    public static GpsLatLng coordinateFromWgs84ToGcj02(GpsLatLng gpsLatLng) {
        if (gpsLatLng == null) {
            return null;
        }
        LatLng sourceLatLng = new LatLng(gpsLatLng.latitude, gpsLatLng.longitude);
        // The converter gets the application context from AppHelper and is told that the source
        // coordinates are GPS.
        CoordinateConverter converter = new CoordinateConverter(AppHelper.getInstance().getContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        double latitude = desLatLng.latitude;
        double longitude = desLatLng.longitude;

        // The input object itself is overwritten and also returned, so any caller holding that
        // reference sees the change, and converting the same point twice shifts it twice.
        gpsLatLng.latitude = latitude;
        gpsLatLng.longitude = longitude;
        return gpsLatLng;
    }


    /**
     * 声明每个标记点的对象，没有图标时返回null
     */
    public static MarkerOptions buildMarkerOptions(@NonNull ZoomMapMarker zoomMapMarker) {
        MarkerOptions markerOptions = null;

        BitmapDescriptor bitmapDescriptor;
        if (zoomMapMarker.getLatLng() != null) {
            // Options are built only when the marker has a position; the icon's rotation is 360
            // minus getDirection(), so direction 90 gives a rotateAngle of 270.
            LatLng latLng = new LatLng(zoomMapMarker.getLatLng().latitude, zoomMapMarker.getLatLng().longitude);
            //调节参数具体参考markerOptions()类官网文档解释
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)//点位
                    .zIndex(zoomMapMarker.getZIndex())//渲染层级
                    .title(zoomMapMarker.getTitle())//点击后显示的标题
                    .anchor(zoomMapMarker.getAnchorX(), zoomMapMarker.getAnchorY())//设置中心锚点
                    .perspective(zoomMapMarker.isPerspective())//是否开启近大远小
                    .infoWindowEnable(zoomMapMarker.isHasInfoWindowShowed())//显示标题文字等信息
                    .visible(zoomMapMarker.isVisible())//是否显示该标记
                    .rotateAngle(360 - zoomMapMarker.getDirection())//旋转角度
                    .setFlat(true);//平贴地图。

            //覆盖物类型自定义设置图片路径
            if (zoomMapMarker.getMarkerBitmap() != null) {
                // The icon source is chosen in order: a bitmap first, then a view rendered to a
                // bitmap, then the resource id.
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(zoomMapMarker.getMarkerBitmap());
            } else if (zoomMapMarker.getMarkerView() != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ImageUtils.convertViewToBitmap(zoomMapMarker.getMarkerView()));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(zoomMapMarker.getMarkerSrcId());
            }
            // If no descriptor was produced, the configured options are dropped and null is
            // returned.
            if (bitmapDescriptor != null) {
                options.icon(bitmapDescriptor);//绑定图标
                markerOptions = options;
            }
        }
        return markerOptions;
    }


    /**
     * 绑定图层和点位
     */
    public static CircleOptions buildCircleOptions(@NonNull GpsLatLng gpsLatLng, int radius) {
        CircleOptions circleOptions = null;
        // Despite @NonNull, a null point is checked and yields null options.
        if (gpsLatLng != null) {
            LatLng latLng = new LatLng(gpsLatLng.latitude, gpsLatLng.longitude);

            //调节参数
            circleOptions = new CircleOptions()
                    .fillColor(0x1400A0E9)//填充颜色
                    .center(latLng)//圆点
                    .strokeWidth(1)//边框大小调节
                    .strokeColor(0xFF00A0E9)//边框颜色调节
                    .radius(radius);//半径
        }
        return circleOptions;
    }


    /**
     * 绑定图层和点位
     */
    public static GroundOverlayOptions buildGroundOptions(@NonNull GpsLatLng gpsLatLng, int picWidth, int picHeight) {
        GroundOverlayOptions groundOverlayOptions = null;
        if (gpsLatLng != null) {
            LatLng latLng = new LatLng(gpsLatLng.latitude, gpsLatLng.longitude);
            // The shade image is fixed and the overlay is stacked at MARKER_LEVEL_2 (1500), while
            // picWidth and picHeight set its size at the point.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_shade);
            groundOverlayOptions = new GroundOverlayOptions()
                    .position(latLng, picWidth, picHeight)  //调节覆盖物的大小
                    .image(bitmapDescriptor) //绑定覆盖物的图片
                    .zIndex(ZoomMapConstant.MARKER_LEVEL_2); //覆盖物层级
        }
        return groundOverlayOptions;
    }

}
