/*
 * Carries one reverse-geocoding answer: the address parts as text plus the point they describe.
 * GeoCodingAddressDO.createGeocodingAddressDO copies the six text fields out of it.
 */
package com.cyrotia.cqfleet.map.model;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 逆地理编码结果，缺少的部分为空串
 */
public class RegeocodeAddress {
    //完整地址
    private String address = "";
    /**
     * Like address, these fields start as "", so a part the answer lacks reads as empty rather
     * than null; only a setter passed null makes one null. latLng has no default and stays null
     * until set.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNumber = "";
    //地址所在的经纬度
    private GpsLatLng latLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public GpsLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(GpsLatLng latLng) {
        this.latLng = latLng;
    }
}
