/*
 * Holds one car's live state for the home screen: its plate, ignition status, GPS time and points,
 * and trip distance, duration and speed as text, plus a CarDynamicDto of the type
 * GetCarDynamicTask sends in its body. The getters for status and signal turn a null into a fixed
 * default, and the task field can be read raw through getTask or as a flag through isTask.
 */
package com.cyrotia.cqfleet.webserver.result.cardynamic;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;

/**
 * 这个类：首页实体类
 */

public class CarDynamicEntity {
    private String carId;

    private CarDynamicDto params;
    //车牌显示
    private String license;
    //车辆状态：0熄火1点火2无联网3离线
    private Integer acc;
    private String accIconPath;
    private String gpsTime;
    private String distance;
    private String durationTotal;
    private String carSpeed;
    private String carType;
    private String picPath;
    //前端gps信号强度等级
    private Integer gpsStronger;
    private String accDes;
    //gps定位位置经度、维度,gpsStronger：0,1,2,3
    private ArrayList<GpsLatLng> gpsInfos;
    /**
     * 服务端使用，计算出来的中间结果，通知客户端当前车辆轨迹任务是否完成的标志
     */
    private int task;
    /**
     * 车辆轨迹的id号（该id号是服务端内存维护）
     */
    private String traceId;

    /**
     * True only when task is exactly 1; the default 0, or any other value, gives false.
     */
    public boolean isTask() {
        return task == 1;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public CarDynamicDto getParams() {
        return params;
    }

    public void setParams(CarDynamicDto params) {
        this.params = params;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Returns CAR_NO_ON_LINE (3) for a null acc instead of throwing on unboxing, so a freshly
     * built entity reads 3, which means offline.
     */
    public int getAcc() {
        if (acc == null) {
            return CAR_NO_ON_LINE;
        }
        return acc;
    }

    /**
     * Takes a primitive, so once set, the status cannot go back to the null that getAcc reports as
     * offline.
     */
    public void setAcc(int acc) {
        this.acc = acc;
    }

    public String getAccIconPath() {
        return accIconPath;
    }

    public void setAccIconPath(String accIconPath) {
        this.accIconPath = accIconPath;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDurationTotal() {
        return durationTotal;
    }

    public void setDurationTotal(String durationTotal) {
        this.durationTotal = durationTotal;
    }

    public String getCarSpeed() {
        return carSpeed;
    }

    public void setCarSpeed(String carSpeed) {
        this.carSpeed = carSpeed;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Returns 0 for a null level, so callers get an int without a null check.
     */
    public int getGpsStronger() {
        if (gpsStronger == null) {
            return 0;
        }
        return gpsStronger;
    }

    /**
     * Unlike setAcc, this takes a boxed Integer, so passing null brings back the 0 reading.
     */
    public void setGpsStronger(Integer gpsStronger) {
        this.gpsStronger = gpsStronger;
    }

    public String getAccDes() {
        return accDes;
    }

    public void setAccDes(String accDes) {
        this.accDes = accDes;
    }

    public ArrayList<GpsLatLng> getGpsInfos() {
        return gpsInfos;
    }

    public void setGpsInfos(ArrayList<GpsLatLng> gpsInfos) {
        this.gpsInfos = gpsInfos;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Returns the raw value; isTask is the boolean view, which counts only 1 as set.
     */
    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    /**
     * Status codes for acc, in the order listed in that field's comment; getAcc falls back to
     * CAR_NO_ON_LINE.
     */
    public static final int CAR_FLAMEOUT = 0;//熄火
    public static final int CAR_IGNITION = 1;//点火
    public static final int CAR_NO_NET = 2;//无联网
    public static final int CAR_NO_ON_LINE = 3;//离线
    /**
     * Has the same value, 3, as CAR_NO_ON_LINE but on another scale: it is the top gpsStronger
     * level, not an acc status.
     */
    public static final int CAR_GPS_STRONG = 3;//Gps 信号强度0,1,2,3
}
