/*
 * Stand-in for the AMap (Gaode) SDK: the checked exception of its services (navigation through
 * the AMap app, offline maps).
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps;

public class AMapException extends Exception {
    public static final String AMAP_NOT_SUPPORT = "移动设备上未安装高德地图或高德地图版本较旧";
    public static final String ERROR_ILLEGAL_VALUE = "非法参数";

    private final String mErrorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
