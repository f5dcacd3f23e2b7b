/*
 * Data holder for one trip. Boxed fields mark values that may be absent; the getters turn missing
 * times and missing start and end coordinates into 0, while the engine-off coordinates are
 * returned boxed so that null can mean there is no such point. Day and week are the only fields
 * with setters, so they can be replaced after the object is filled.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

/**
 * 这个类：一次行程（列表的一行，也是行程详情的统计信息）。Times are in ms; the display values
 * (time, distance, duration, speeds, fuel) come from the server as ready text. The engine-off point
 * stays null when the trip has none.
 */
public class TraceShowDetailEntity {
    private String did;
    private Long accOnTime;
    private Long accOffTime;
    private String day;
    private String week;
    private String time;
    /**
     * The display strings are returned exactly as stored; nothing here adds units or formatting.
     */
    private String distance;
    private String durationTotal;
    private String speedAverage;
    private String speedMaximum;
    private String fuelConsum;
    private String startAddr;
    private String endAddr;
    private Double startLatitude;
    private Double startLongitude;
    private Double endLatitude;
    private Double endLongitude;
    private Double outFireLatitude;
    private Double outFireLongitude;

    public String getDid() {
        return did;
    }

    public long getAccOnTime() {
        // 0 stands for a missing time, so a caller that formats it gets the epoch instead of an
        // empty value.
        if (accOnTime == null) {
            return 0;
        }
        return accOnTime;
    }

    public long getAccOffTime() {
        if (accOffTime == null) {
            return 0;
        }
        return accOffTime;
    }

    public String getDay() {
        return day;
    }

    /**
     * Day and week are the only settable fields; every other value stays as it was filled.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }

    public String getDurationTotal() {
        return durationTotal;
    }

    public String getSpeedAverage() {
        return speedAverage;
    }

    public String getSpeedMaximum() {
        return speedMaximum;
    }

    public String getFuelConsum() {
        return fuelConsum;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    /**
     * Unset coordinates read as 0.
     */
    public double getStartLatitude() {
        return startLatitude == null ? 0 : startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude == null ? 0 : startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude == null ? 0 : endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude == null ? 0 : endLongitude;
    }

    /**
     * Returned boxed, unlike the start and end points, so callers must check for null before
     * unboxing; unboxing a missing value throws NullPointerException.
     */
    public Double getOutFireLatitude() {
        return outFireLatitude;
    }

    public Double getOutFireLongitude() {
        return outFireLongitude;
    }
}
