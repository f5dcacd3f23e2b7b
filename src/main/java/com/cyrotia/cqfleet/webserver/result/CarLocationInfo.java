/*
 * Serializable record of one car's state (lat and lnt position fields, direction, acc, type and
 * time) plus integer constants for car states and task flags.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.io.Serializable;

public class CarLocationInfo implements Serializable {
    public String din;
    public String carId;
    public String lincese;
    //缩略图路径
    public String picPath;
    public double lat;
    public double lnt;

    public float direction;
    /**
     * Plain int, so a missing value reads as 0, which equals CAR_FLAMEOUT.
     */
    public int acc;
    public String carType;

    public String time;

    //定义车辆状态
    public static final int CAR_IGNITION = 1;//点火标志
    public static final int CAR_FLAMEOUT = 0;//熄火标志
    public static final int CAR_NO_NET = 2;//断电标志
    public static final int CAR_NO_ON_LINE  = 3;//离线标志

    /**
     * TASK_ING and TASK_ED reuse the values 1 and 0 of CAR_IGNITION and CAR_FLAMEOUT, so a raw int
     * alone doesn't show which set it belongs to.
     */
    public static final int TASK_ING = 1;
    public static final int TASK_ED = 0;



}
