/*
 * Builds the H5 page addresses shown in the WebView by appending page paths to the configured H5
 * host.
 */
package com.cyrotia.cqfleet.webserver.url;

/**
 * Description: WebView的H5页面URL
 */

public class WebViewUrl extends BaseUrl {
    /**
     * Null until initUrl runs.
     */
    public static String WAP_FLEET_HOME_MESSAGE;
    public static String WAP_FLEET_HOME_SERVICE;
    public static String WAP_FLEET_MINE_DETAIL;
    public static String WAP_FLEET_ALERT_NOTIFY_CARS;
    public static String WAP_FLEET_ALERT_SETTING;
    public static String WAP_FLEET_MINE_ABOUT;
    public static String WAP_FLEET_POSITION_CAR_LIST;
    public static String WAP_FLEET_POSITION_CAR_DETAIL;
    public static String WAP_FLEET_POSITION_REPORT;
    public static String WAP_HELP;
    public static String EXCEPTION_TIPS;
    public static String VIDEO_HELP;

    /**
     * The page paths carry no leading slash and are joined directly, so the H5 host needs its own
     * trailing slash: a host "h/" gives "h/message/indexMsg.html". If no host was configured,
     * h5Host is the empty string and each value is the bare relative path.
     */
    public static void initUrl() {
        WAP_FLEET_HOME_MESSAGE = h5Host + "message/indexMsg.html";
        WAP_FLEET_HOME_SERVICE = h5Host + "module/serviceIndex.html";

        WAP_FLEET_MINE_DETAIL = h5Host + "mine/personalInfo.html";
        WAP_FLEET_ALERT_NOTIFY_CARS = h5Host + "message/carSetMsg.html";
        WAP_FLEET_ALERT_SETTING = h5Host + "message/personSet.html";
        WAP_FLEET_MINE_ABOUT = h5Host + "mine/about.html";

        WAP_FLEET_POSITION_CAR_LIST = h5Host + "module/carlist.html";
        WAP_FLEET_POSITION_CAR_DETAIL = h5Host + "message/carMsg.html";
        WAP_FLEET_POSITION_REPORT = h5Host + "module/report.html";
        WAP_HELP = h5Host + "flow/help/index.html";
        EXCEPTION_TIPS = h5Host + "exception/index.html";
        VIDEO_HELP = h5Host + "videohelp/index.html";
    }
}
