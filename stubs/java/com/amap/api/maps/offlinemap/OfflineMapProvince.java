/*
 * Stand-in for the AMap (Gaode) offline-map service: a province and its cities.
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * Keeps only a name, a code and cities; the SDK's class also reports download state and size.
 */
public class OfflineMapProvince {
    private String mProvinceName;
    private String mProvinceCode;
    private ArrayList<OfflineMapCity> mCityList = new ArrayList<>();

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        mProvinceCode = provinceCode;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return mCityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        mCityList = cityList;
    }
}
