/*
 * Describes a map polyline as public fields with chaining setters, so an option can be built in
 * one expression, such as new ZoomMapLineOptions().points(list).color(c).width(4). color and width
 * start at 0, and the line starts solid.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图线路选项
 */
public class ZoomMapLineOptions {

    //线上的点
    public List<GpsLatLng> points = new ArrayList<>();
    //线的颜色
    public int color;
    //是否虚线
    public boolean dottedLine = false;
    //线宽
    public int width;

    public ZoomMapLineOptions points(List<GpsLatLng> points) {
        // Keeps the caller's list itself, not a copy, in place of the empty default, so later
        // edits to that list change the line's points.
        this.points = points;
        return this;
    }

    public ZoomMapLineOptions color(int color) {
        this.color = color;
        return this;
    }

    public ZoomMapLineOptions isDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    /**
     * 线宽
     */
    public ZoomMapLineOptions width(int width) {
        this.width = width;
        return this;
    }
}
