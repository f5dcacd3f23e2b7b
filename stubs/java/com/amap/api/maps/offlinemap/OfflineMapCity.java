/*
 * Stand-in for the AMap (Gaode) offline-map service: one city's offline map, with its download
 * state and progress (0..100).
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String mCity;
    private String mCode;
    private String mAdcode;
    private long mSize;
    private int mState = OfflineMapStatus.CHECKUPDATES;
    private int mCompleteCode;

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getAdcode() {
        return mAdcode;
    }

    public void setAdcode(String adcode) {
        mAdcode = adcode;
    }

    /**
     * Size of the offline map in bytes.
     */
    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    /**
     * One of OfflineMapStatus.
     */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Download progress in percent.
     */
    public int getcompleteCode() {
        return mCompleteCode;
    }

    public void setCompleteCode(int completeCode) {
        mCompleteCode = completeCode;
    }
}
