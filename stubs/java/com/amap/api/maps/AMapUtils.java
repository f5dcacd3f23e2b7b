/*
 * Stand-in for the AMap (Gaode) map SDK: distance between two points, and navigation through the
 * AMap app. Navigation launches nothing: the request is kept (getLastNaviPara) and, as in the
 * SDK, an AMapException is thrown when the AMap app is not installed on the device.
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;

public class AMapUtils {
    private static final String TAG = "AMapUtils";
    private static final String AMAP_APP_PACKAGE = "com.autonavi.minimap";
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private static NaviPara sLastNaviPara;

    private AMapUtils() {
    }

    /**
     * Great-circle distance in metres.
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }

    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        sLastNaviPara = para;
        try {
            context.getPackageManager().getPackageInfo(AMAP_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AMapException(AMapException.AMAP_NOT_SUPPORT);
        }
        Log.i(TAG, "navigation to " + para.getTargetPoint() + " requested; the stand-in launches nothing");
    }

    /**
     * The SDK opens the AMap app's download page here; the stand-in launches nothing.
     */
    public static void getLatestAMapApp(Context context) {
        Log.i(TAG, "AMap app download page requested; the stand-in launches nothing");
    }

    /**
     * The last request given to openAMapNavi (stand-in accessor, not an SDK member).
     */
    public static NaviPara getLastNaviPara() {
        return sLastNaviPara;
    }
}
