/*
 * Position point with latitude, longitude, optional address, GPS time and direction. Each
 * constructor fills a different subset of the fields, and the string getters blank out a zero
 * coordinate.
 */
package com.cyrotia.cqfleet.webserver.result;

public class GpsLatLng {

    public double latitude;

    public double longitude; 

    //地址
    public String address;
    //gps时间
    public long sysTime;
    //方向
    public double direction;

    public GpsLatLng(){
    }

    public GpsLatLng(double latit, double longi) {
        latitude = latit;
        longitude = longi;
    }


    /**
     * The float direction is widened to double. Argument order differs from the five-argument
     * constructor, which takes direction first.
     */
    public GpsLatLng(double latit, double longi, float direction,long sysTime) {
        latitude = latit;
        longitude = longi;
        this.direction = direction;
        this.sysTime = sysTime;
    }

    /**
     * Direction comes first here, so swapping the first three doubles still compiles but stores
     * the wrong values.
     */
    public GpsLatLng(double direction, double latit, double longi, long sysTime, String address) {
        this.direction = direction;
        latitude = latit;
        longitude = longi;
        this.sysTime = sysTime;
        this.address = address;
    }

    /**
     * Returns an empty string when latitude is exactly 0; for example 0.0 gives "" and 29.5 gives
     * "29.5". getLatitude returns the raw value.
     */
    public String getLat(){
        return (0 == this.latitude)?"":String.valueOf(latitude);
    }

    public String getLng(){
        return (0 == this.longitude)?"":String.valueOf(longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public final static int MAX_GPS  = 50;
}
