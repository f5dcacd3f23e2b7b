/*
 * Routes a link string to a screen. openUrl sends gozoom-scheme links to processZoomUrl, sends
 * http and https links to the common web view, and passes everything else to jumpWebViewWithParam
 * unless the mode is JUMP_MODE_OUTER_OPEN. processZoomUrl reads the link's authority as a screen
 * type and its fragment as JSON, and jumpNative maps that type to an ActivityNav call, parsing the
 * JSON into the matching data class. A parse failure or an unknown type falls back the same way as
 * in openUrl, so the jump mode decides whether anything more is attempted after a failed route.
 */
package com.cyrotia.cqfleet.webview.data;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.util.MyJsonUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailDto;

/**
 * 页面跳转的工具类
 */

public class GoZoomDataUtils {

    public static final String TAG = "GoZoomDataUtils";

    public static final String GO_ZOOM_SCHEME = "gozoom";


    /**
     * 跳转行为方式
     * 外部打开
     */
    public static final String JUMP_MODE_OUTER_OPEN = "jump_mode_outter_open";
    /**
     * 内部打开
     */
    public static final String JUMP_MODE_NORMAL = "jump_mode_normal";


    public static void openUrl(Context context, String url, String jumpMode) {
        boolean isOpen = false;
        if (url != null && !url.equals("")) {
            if (isGoZoomUrl(url)) {  //gozoom 协议跳转
                processZoomUrl(context, jumpMode, url);
                isOpen = true;
            } else { // http 协议跳转
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        jumpWebViewWithUrl(context, url);
                        isOpen = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isOpen && !jumpMode.equals(JUMP_MODE_OUTER_OPEN)) { // 默认进入 web 模式
            jumpWebViewWithParam(context, url);
        }

    }

    /**
     * The comparison is an exact string match, so only the lowercase scheme "gozoom" counts; a
     * parse exception returns false.
     */
    public static boolean isGoZoomUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (GO_ZOOM_SCHEME.equals(scheme)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 操作 zoom
     *
     * @param context
     * @param jumpMode
     * @param url
     */
    public static void processZoomUrl(Context context, String jumpMode, String url) {
        boolean isSuccess = false;
        try {
            Uri uri = Uri.parse(url);
            String type = uri.getAuthority();
            String fragmentJsonString = uri.getFragment();
            // An empty authority skips jumpNative and goes straight to the fallback check.
            if (MyTextUtils.isNotEmpty(type)) {
                jumpNative(context, jumpMode, url, type, fragmentJsonString);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSuccess && !jumpMode.equals(JUMP_MODE_OUTER_OPEN)) { // 默认进入 web 模式
            jumpWebViewWithParam(context, url);
        }
    }

    public static final String TYPE_ADD_CAR = "addCar";  // 新增车辆
    public static final String TYPE_OPEN_H5 = "h5"; // 第三方 url
    public static final String TYPE_BIND_CAR = "bindCar"; // 绑定车辆
    private static final String TYPE_TRACK_DETAIL = "trackDetail"; // 轨迹回放
    public static final String TYPE_CAR_DYNAMIC = "carStatus"; // 实时跟踪
    public static final String TYPE_CAR_TRACE_LIST = "traceList"; // 行程分析
    public static final String TYPE_ALERT_SETTING = "alertSetting"; // 设置报警
    public static final String TYPE_CLOCK_IN = "clockin"; // 签到
    public static final String TYPE_DRIVE_LICENSE_EDIT = "driveLicenseEdit"; // 驾驶证编辑
    public static final String TYPE_PERSON_EDIT = "personEdit"; // 人员编辑
    public static final String TYPE_ADD_CAR_OR_UPDATE = "addCarOrUpdate"; // 车辆新增或编辑
    public static final String TYPE_CAR_LICENSE_EDIT = "carLicenseEdit"; // 行驶证编辑
    public static final String TYPE_CAR_BIND_DEVICE = "bindDevice"; // 车辆绑定服务
    public static final String TYPE_CAR_COMPLETE_MILE = "completeMile"; // 完善里程
    public static final String TYPE_CAR_EDIT = "carEdit"; // 车辆编辑

    /**
     * 跳转原生界面
     *
     * @param context
     * @param jumpMode
     * @param url
     * @param type
     * @param fragmentJsonString
     * @throws Exception
     */
    private static void jumpNative(Context context, String jumpMode, String url, String type, String fragmentJsonString) throws Exception {
        // Any type not listed here throws, and the caller treats that as a failed route. This
        // includes declared constants such as carEdit and bindDevice.
        switch (type) {
            case TYPE_OPEN_H5: {
                    //跳转内部页面
                    OpenHttpUrlData data = MyJsonUtils.jsonToBean(fragmentJsonString, OpenHttpUrlData.class);
                    ActivityNav.common().startCommonWebView(context, data);

            }
            break;
            case TYPE_ADD_CAR: // 车辆添加（原生）
                ActivityNav.car().startAddCarActivity(context);
                break;
            case TYPE_BIND_CAR: // 绑定车辆(扫二维码)
                // Binding needs an Activity context; with any other Context this case does
                // nothing, and the route still counts as a success.
                if (context instanceof Activity) {
                    CarIdData data = MyJsonUtils.jsonToBean(fragmentJsonString, CarIdData.class);
                    ActivityNav.common().startBindCarCaptureCode((Activity) context, data.carId);
                }
                break;
            case TYPE_TRACK_DETAIL: { // 轨迹回放
                // The fragment JSON supplies the car id, device id and time range passed to the
                // playback screen.
                CarTraceDetailDto tracePlayBackInfo = MyJsonUtils.jsonToBean(fragmentJsonString, CarTraceDetailDto.class);
                ActivityNav.car().startTrackDetail(context, tracePlayBackInfo.getCarId(), tracePlayBackInfo.getDid(),
                        tracePlayBackInfo.getStartTime(), tracePlayBackInfo.getEndTime());
            }
            break;
            case TYPE_CAR_DYNAMIC: { // 实时跟踪
                CarIdData data = MyJsonUtils.jsonToBean(fragmentJsonString, CarIdData.class);
                ActivityNav.car().startCarDynamicActivity(context, data.carId, data.orgId);
            }
            break;
            case TYPE_CAR_TRACE_LIST: { // 行程分析
                CarIdData data = MyJsonUtils.jsonToBean(fragmentJsonString, CarIdData.class);
                ActivityNav.car().startTravelListActivity(context, data.carId, data.orgId);
            }
            break;
            case TYPE_ALERT_SETTING: // 报警设置
                ActivityNav.user().startNewsNotificationActivity(context);
                break;
            case TYPE_CLOCK_IN: //签到
                ActivityNav.user().startUserClockActivity(context);
                break;
            case TYPE_ADD_CAR_OR_UPDATE: { // 车辆编辑
                CarIdData carIdData = MyJsonUtils.jsonToBean(fragmentJsonString, CarIdData.class);
                // If parsing yields null, an empty car id is passed.
                ActivityNav.car().startNewAddCarActivity(context, carIdData == null ? "" : carIdData.carId);
            }
            break;
            default:
                // 不支持的类型
                throw new Exception("不支持的类型");
        }
    }


    /**
     * Opens the common web view directly with the given http or https address.
     */
    private static void jumpWebViewWithUrl(Context context, String url) {
        ActivityNav.common().startCommonWebView(context, url);
    }

    private static void jumpWebViewWithParam(Context context, String data) {
    }
}
