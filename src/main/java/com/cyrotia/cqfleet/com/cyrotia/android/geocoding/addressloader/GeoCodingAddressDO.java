/*
 * Holds one reverse-geocoding result as plain public fields. createGeocodingAddressDO copies a
 * RegeocodeAddress into it, together with the coordinates that were queried. The empty constructor
 * lets an instance be built first and filled field by field.
 */
package com.cyrotia.cqfleet.com.cyrotia.android.geocoding.addressloader;

import com.cyrotia.cqfleet.map.model.RegeocodeAddress;

/**
 * 一次逆地理编码的结果：位置和地址，以JSON缓存在本地
 */
public class GeoCodingAddressDO {

    public double latitude;
    public double longitude;
    //完整地址
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;

    public GeoCodingAddressDO() {
    }

    /**
     * The queried lat and lng are stored even when response is null; then every address field
     * stays null rather than the empty strings RegeocodeAddress starts with.
     */
    public static GeoCodingAddressDO createGeocodingAddressDO(double lat, double lng, RegeocodeAddress response) {
        GeoCodingAddressDO addressDO = new GeoCodingAddressDO();
        addressDO.latitude = lat;
        addressDO.longitude = lng;
        if (response != null) {
            addressDO.address = response.getAddress();
            addressDO.province = response.getProvince();
            addressDO.city = response.getCity();
            addressDO.district = response.getDistrict();
            addressDO.street = response.getStreet();
            addressDO.streetNumber = response.getStreetNumber();
        }
        return addressDO;
    }
}
