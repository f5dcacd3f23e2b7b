/*
 * Carries a car id, a did and a time window for a trace-detail request; GetCarTraceDetailTask
 * posts it as the body, and CarTraceDetailEntity holds one as params.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

/**
 * 这个类：轨迹
 */

public class CarTraceDetailDto {
    private String carId;
    private String did;
    private Long endTime;
    private Long offSetTime;
    private Long startTime;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Each time getter turns an unset (null) boxed field into 0, so callers always get a plain
     * long.
     */
    public long getEndTime() {
        if (endTime == null){
            return 0;
        }
        return endTime;
    }

    /**
     * Takes a primitive parameter, so once a field is set it can no longer go back to null.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOffSetTime() {
        if (offSetTime == null){
            return 0;
        }
        return offSetTime;
    }

    public void setOffSetTime(long offSetTime) {
        this.offSetTime = offSetTime;
    }

    public long getStartTime() {
        if (startTime == null){
            return 0;
        }
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * This constructor does not set offSetTime either, so it reads 0 until setOffSetTime is
     * called.
     */
    public CarTraceDetailDto(String carId, String did, long startTime, long endTime) {
        this.carId = carId;
        this.did = did;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    /**
     * Leaves did and offSetTime null; getDid then returns null and getOffSetTime returns 0.
     */
    public CarTraceDetailDto(String carId, long startTime, long endTime) {
        this.carId = carId;
        this.endTime = endTime;
        this.startTime = startTime;
    }
}
