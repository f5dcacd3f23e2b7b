/*
 * Groups the trace summaries of one day, labelled by day and week strings; CarTraceLstEntity holds
 * a list of these as resTraceDtoByDays. All three fields start null, and the setters store what
 * they are given.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

import java.util.ArrayList;

/**
 * 这个类: 轨迹实体
 */

public class CarTraceDtoByDays {
    private String day;
    private ArrayList<TraceShowDetailEntity> traceDtos;
    private String week;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<TraceShowDetailEntity> getTraceDtos() {
        return traceDtos;
    }

    public void setTraceDtos(ArrayList<TraceShowDetailEntity> traceDtos) {
        this.traceDtos = traceDtos;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
