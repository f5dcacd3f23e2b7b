package com.cyrotia.cqfleet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrotia.cqfleet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cqfleet";
  public static final int VERSION_CODE = 30901;
  public static final String VERSION_NAME = "3.0.9.1";
}
