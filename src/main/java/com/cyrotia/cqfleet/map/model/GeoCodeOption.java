/*
 * Carries the input of a forward-geocoding query: the address text and the city that goes with it,
 * both null until set.
 */
package com.cyrotia.cqfleet.map.model;

/**
 * 地理编码（地址转经纬度）选项
 */
public class GeoCodeOption {
    private String city;
    private String address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
