/*
 * Groups the map's centre and its north-east and south-west corners; every field starts null.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 地图经纬度范围：中心点、东北角、西南角
 */
public class MapRange {
    public GpsLatLng centerLatLng;
    public GpsLatLng northeastLatLng;
    public GpsLatLng southwestLatLng;
}
