/*
 * Groups a car id, a list of CarTraceTimeEntity items and an offset kept as text;
 * CarTraceLstEntity holds one as its params.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

import java.util.ArrayList;

public class CarTraceDto {
    private String carId;
    private ArrayList<CarTraceTimeEntity> traceTimeDtos;
    /**
     * Kept as a String here, while CarTraceDetailDto holds its offSetTime as a Long.
     */
    private String offSetTime;                              //（0+8）

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public ArrayList<CarTraceTimeEntity> getTraceTimeDtos() {
        return traceTimeDtos;
    }

    public void setTraceTimeDtos(ArrayList<CarTraceTimeEntity> traceTimeDtos) {
        this.traceTimeDtos = traceTimeDtos;
    }

    public String getOffSetTime() {
        return offSetTime;
    }

    public void setOffSetTime(String offSetTime) {
        this.offSetTime = offSetTime;
    }
}
