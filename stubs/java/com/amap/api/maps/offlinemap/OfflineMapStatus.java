/*
 * Stand-in for the AMap (Gaode) offline-map service: the states of a city's offline map.
 * It draws nothing (no view of its own).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 0;
    public static final int UNZIP = 1;
    public static final int WAITING = 2;
    public static final int PAUSE = 3;
    public static final int SUCCESS = 4;
    /** Not downloaded. */
    public static final int CHECKUPDATES = 6;

    private OfflineMapStatus() {
    }
}
