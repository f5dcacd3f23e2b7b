/*
 * Opens driving navigation to a coordinate in one of two ways: the public name-and-coordinate
 * method shows the navigation SDK's in-app route page, while the coordinate-only method asks the
 * installed AMap app to navigate and, if that throws AMapException, opens the page for getting the
 * latest app. Only the coordinate-only path checks for a null point and shows a failure toast.
 */
package com.cyrotia.cqfleet.map;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

public class ZoomMapNavigation {
    public static void openAMapNavi (@NonNull final Activity activity, String poiName, GpsLatLng gpsLatLng) {
        // If either coordinate is exactly 0 the route page opens with no end point; gpsLatLng must
        // not be null here.
        if(gpsLatLng.longitude == 0 || gpsLatLng.latitude == 0){
            AmapNaviPage.getInstance().showRouteActivity(activity,new AmapNaviParams(null),new AmapINaviInfoCallback());
        }else {
            // The end point is a Poi with the given name and an empty id, there is no start point
            // or waypoint, and driver mode is requested.
            AmapNaviPage.getInstance().showRouteActivity(activity, new AmapNaviParams(null,null,
                    new Poi(poiName,new LatLng(gpsLatLng.latitude,gpsLatLng.longitude),""), AmapNaviType.DRIVER),new AmapINaviInfoCallback());
        }
    }

    /**
     * 打开高德地图导航功能
     *
     * @param context 上下文信息
     * @param gpsLatLng 坐标点
     */
    public static void openAMapNavi(@NonNull final Activity context, GpsLatLng gpsLatLng) {
        openAMapNavi(context, gpsLatLng, 4);
    }

    /**
     * 打开高德地图导航功能
     *
     * @param context 上下文信息
     * @param gpsLatLng  终点坐标
     * @param navi    导航路线
     */

    private static void openAMapNavi(@NonNull final Activity context, GpsLatLng gpsLatLng, int navi) {

        if (gpsLatLng == null) {
            ToastUtils.showFailure(context, "位置点错误");
            return;
        }
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(new LatLng(gpsLatLng.latitude, gpsLatLng.longitude));
        naviPara.setNaviStyle(navi);
        try {
            AMapUtils.openAMapNavi(naviPara, context);
        } catch (AMapException e) {
            //如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(context);
        }
    }
}
