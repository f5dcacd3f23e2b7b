/*
 * Lists coordinate-system labels, each holding a string name equal to its constant's name. ofName
 * maps a name back to its constant by a linear search over values().
 */
package com.cyrotia.cqfleet.com.cyrotia.android.util.location;

public enum CoordinateType {
    /**
     * 百度经纬度坐标系
     */
    BD09_LL("BD09_LL"),
    /**
     * 国测局经纬度坐标
     */
    GCJ02_LL("GCJ02_LL"),
    /**
     * GPS数据经纬度坐标
     */
    WGS84_LL("WGS84_LL"),
    BD09_LL_STREET("BD09_LL_STREET"),
    GCJ02_LL_STREET("GCJ02_LL_STREET"),
    WGS84_LL_STREET("WGS84_LL_STREET"),

    WGS84_LL_DISTRICT_STREET("WGS84_LL_DISTRICT_STREET");

    private String mName;

    CoordinateType(String name){
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Matching is exact and case-sensitive. A null name, or one that matches no constant, gives
     * null.
     */
    public static CoordinateType ofName(String name){
        if (name != null) {
            for (CoordinateType t : values()) {
                if (name.equals(t.getName())) {
                    return t;
                }
            }
        }
        return null;
    }
}
