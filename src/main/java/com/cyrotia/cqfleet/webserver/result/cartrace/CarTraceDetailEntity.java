/*
 * Holds the result of a trace-detail query: a list of alarm entries, a list of GPS points, one
 * TraceShowDetailEntity summary, and a CarTraceDetailDto of the type GetCarTraceDetailTask sends.
 * All fields start null and change only through the setters, which store the references they are
 * given.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;

/**
 * 这个类：轨迹实体
 */

public class CarTraceDetailEntity {
    private ArrayList<CarTraceAlarmEntity> alarmDtos;
    private ArrayList<GpsLatLng> gpsDtos;

    private TraceShowDetailEntity traceDetailInfo;

    private CarTraceDetailDto params;

    public ArrayList<CarTraceAlarmEntity> getAlarmDtos() {
        return alarmDtos;
    }

    public void setAlarmDtos(ArrayList<CarTraceAlarmEntity> alarmDtos) {
        this.alarmDtos = alarmDtos;
    }

    public ArrayList<GpsLatLng> getGpsDtos() {
        return gpsDtos;
    }

    public void setGpsDtos(ArrayList<GpsLatLng> gpsDtos) {
        this.gpsDtos = gpsDtos;
    }

    public TraceShowDetailEntity getTraceDetailInfo() {
        return traceDetailInfo;
    }

    public void setTraceDetailInfo(TraceShowDetailEntity traceDetailInfo) {
        this.traceDetailInfo = traceDetailInfo;
    }

    public CarTraceDetailDto getParams() {
        return params;
    }

    public void setParams(CarTraceDetailDto params) {
        this.params = params;
    }
}
