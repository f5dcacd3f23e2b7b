/*
 * Result of a trace-list query: monthly distance and duration totals, the CarTraceDto params, and
 * per-day groups of trace summaries.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

import java.util.ArrayList;

public class CarTraceLstEntity {
    private Double monthDistance;
    private Double monthDuration;
    private CarTraceDto params;
    private ArrayList<CarTraceDtoByDays> resTraceDtoByDays;

    /**
     * Returns the boxed field, so it is null until setMonthDistance is called, and unboxing that
     * null to double throws a NullPointerException; getMonthDuration behaves the same way.
     */
    public Double getMonthDistance() {
        return monthDistance;
    }

    public void setMonthDistance(double monthDistance) {
        this.monthDistance = monthDistance;
    }

    public Double getMonthDuration() {
        return monthDuration;
    }

    public void setMonthDuration(double monthDuration) {
        this.monthDuration = monthDuration;
    }

    public CarTraceDto getParams() {
        return params;
    }

    public void setParams(CarTraceDto params) {
        this.params = params;
    }

    public ArrayList<CarTraceDtoByDays> getResTraceDtoByDays() {
        return resTraceDtoByDays;
    }

    public void setResTraceDtoByDays(ArrayList<CarTraceDtoByDays> resTraceDtoByDays) {
        this.resTraceDtoByDays = resTraceDtoByDays;
    }
}
