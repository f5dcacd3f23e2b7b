/*
 * Holds the input of an input-tip query: the typed keyword plus a city and a location that go with
 * it. Every field is null until set, and the setters accept any value.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 输入提示选项
 */
public class SuggestionOption {
    private String city;
    private String keyword;
    private GpsLatLng location;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public GpsLatLng getLocation() {
        return location;
    }

    public void setLocation(GpsLatLng location) {
        this.location = location;
    }
}
