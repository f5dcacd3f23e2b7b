/*
 * Holds the values for a request's header set, and declares the header names as constants. Every
 * value is a String, so the constructor arguments must be matched by position.
 */
package com.cyrotia.cqfleet.webserver;

public class RequestHeaderParams {
  public static final String HEADER_X_ACCESS_TOKEN = "x-access-token";
  public static final String HEADER_Z_VER = "z-ver";
  public static final String HEADER_Z_APP = "z-app";
  public static final String HEADER_Z_SYS = "z-sys";
  public static final String HEADER_Z_LAT = "z-lat";
  public static final String HEADER_Z_LNG = "z-lng";
  public static final String HEADER_Z_ZONE = "z-zone";
  public static final String HEADER_Z_CAR = "z-car";

  /**
   * Any of these fields may be null. Every getter except getChooseCarId turns null into an empty
   * string.
   */
  private String mAppToken;
  private String mAppVersion;
  private String mAppPackageName;
  private String mAppOs;
  private String mLat;
  private String mLng;
  private String mChooseCarId;
  private String mAppZone;

  /**
   * appZone comes before chooseCarId here, while the fields are declared in the opposite order, so
   * callers must follow this parameter order.
   */
  public RequestHeaderParams(String appToken,
                             String appVersion,
                             String appPackageName,
                             String appOs,
                             String lat,
                             String lng,
                             String appZone,
                             String chooseCarId) {
    mAppToken = appToken;
    mAppVersion = appVersion;
    mAppPackageName = appPackageName;
    mAppOs = appOs;
    mLat = lat;
    mLng = lng;
    mAppZone = appZone;
    mChooseCarId = chooseCarId;
  }

  public String getAppToken() {
    return mAppToken == null ? "" : mAppToken;
  }

  public String getAppVersion() {
    return mAppVersion == null ? "" : mAppVersion;
  }

  public String getAppPackageName() {
    return mAppPackageName == null ? "" : mAppPackageName;
  }

  public String getAppOs() {
    return mAppOs == null ? "" : mAppOs;
  }

  public String getLat() {
    return mLat == null ? "" : mLat;
  }

  public String getLng() {
    return mLng == null ? "" : mLng;
  }

  public String getAppZone() {
    return mAppZone == null ? "" : mAppZone;
  }

  /**
   * Unlike the other getters, this returns the raw field, so it is null when no car id was given.
   */
  public String getChooseCarId() {
    return mChooseCarId;
  }
}
