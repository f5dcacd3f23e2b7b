/*
 * Data holder for one driving alarm within a trip; its boxed fields allow missing values, and the
 * getters turn a missing id or coordinate into 0.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

/**
 * 这个类：行程中的驾驶行为（预警）事件。alarmId 273 急减速, 274 急加速, 275 急转弯, 其他为超速；
 * the position is WGS-84.
 */
public class CarTraceAlarmEntity {
    private Integer alarmId;
    private String alarmName;
    private String alarmTime;
    private String alarmDes;
    private Double latitude;
    private Double longitude;

    public int getAlarmId() {
        // 0 stands for a missing id, so callers cannot tell it apart from a real id of 0.
        if (alarmId == null) {
            return 0;
        }
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmDes() {
        return alarmDes;
    }

    public double getLatitude() {
        // A missing coordinate reads as 0, which is itself a valid coordinate, so absence looks
        // the same as a point on the equator or the prime meridian.
        if (latitude == null) {
            return 0;
        }
        return latitude;
    }

    public double getLongitude() {
        if (longitude == null) {
            return 0;
        }
        return longitude;
    }
}
