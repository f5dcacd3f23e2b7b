/*
 * Shared map constants: string tags that identify kinds of custom markers, and integer levels used
 * as z-index values when drawing.
 */
package com.cyrotia.cqfleet.map.util;

public class ZoomMapConstant {

    //自定义marker找个tag
    public static final String MARKER_TYPE_DRIVE_ACTION = "drive_Action";
    public static final String MARKER_TYPE_CAR_LOCATION = "drive_car_location";
    public static final String MARKER_TYPE_CAR_SPEED = "marker_type_car_speed";
    public static final String MARKER_TYPE_START_END_POINT = "start_EndPoint"; //路线开始和结束点
    public static final String MARKER_TYPE_LOCATION_POINT = "location_Point"; //定位点
    public static final String MARKER_TYPE_TRACK_POINT = "track_Point"; //轨迹带线点
    public static final String MARKER_TYPE_SHADE = "marker_type_shade";//阴影


    /**
     * 地图层级
     */
    public static final int MARKER_LEVEL_1 = 1000;
    /**
     * This level is the z-index ZoomMapUtils gives the shade ground overlay.
     */
    public static final int MARKER_LEVEL_2 = 1500;
    public static final int MARKER_LEVEL_3 = 2000;

}
