/*
 * Plain status snapshot for one car, with every value in a public field and no accessors: health,
 * insurance and yearly-check flags, ignition state, battery voltage, fuel figures and fault count.
 * Numeric fields start at 0 and string fields at null.
 */
package com.cyrotia.cqfleet.webserver.result.car;

/**
 * 车辆状态
 */
public class CarStatusEntity {

    public static final int NUM_0 = 0;
    public static final int NUM_1 = 1;
    public static final int NUM_2 = 2;

    public static final  int CAR_IGNITION = 1;//点火
    public static final  int CAR_FLAMEOUT = 0;//熄火
    public static final  int CAR_NO_NET = 2;//圈圈不在线
    public static final  int CAR_NO_ON_LINE = 3;//车辆没有上线
    public static final  int CAR_PULL_OUT = 259;
    public static final float BATTERY_MAX = 15.0f;//电瓶电压上限
    public static final float BATTERY_MIN = 11.5f;//电瓶电压下限
    public int health;//健康度
    public int coolantCt;//冷却剂状态
    public int insurance;//保险是否到期
    public int rule;
    public int yearCheck;//年检是否到期
    public int yearSafe;//保险是否到期
    public String carAge;//车龄
    public String carType;
    public int accStatus;//点火状态
    public float batteryVoltage;//电瓶电压
    public String iconPath;//车辆图标地址
    public String lisence;//车牌
    public String din;


    public String carId;
    public int leftFuel;
    public int fuelConsum;
    public int faultNumer;
    public int evaluateCar;


}
