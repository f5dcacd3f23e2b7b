/*
 * Maps province names to their plate abbreviations. The single instance is built lazily and fills
 * a fixed table once; getProvinceShort then scans that table by prefix.
 */
package com.cyrotia.cqfleet.data;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 省份数据：省份名称 → 车牌简称（如 "重庆" → "渝"）。The table holds the same 31 provinces as the
 * plate keyboard (car.plate.TableProducer).
 */
public final class CityData {

    private static volatile CityData sInstance;

    /**
     * LinkedHashMap keeps the insertion order below, which is the order getProvinceShort tries the
     * names in.
     */
    private final Map<String, String> mProvinceShort = new LinkedHashMap<String, String>();

    private CityData() {
        String[][] provinces = {{"北京", "京"}, {"天津", "津"}, {"河北", "冀"}, {"山西", "晋"},
                {"内蒙古", "蒙"}, {"辽宁", "辽"}, {"吉林", "吉"}, {"黑龙江", "黑"}, {"上海", "沪"},
                {"江苏", "苏"}, {"浙江", "浙"}, {"安徽", "皖"}, {"福建", "闽"}, {"江西", "赣"},
                {"山东", "鲁"}, {"河南", "豫"}, {"湖北", "鄂"}, {"湖南", "湘"}, {"广东", "粤"},
                {"广西", "桂"}, {"海南", "琼"}, {"重庆", "渝"}, {"四川", "川"}, {"贵州", "贵"},
                {"云南", "云"}, {"西藏", "藏"}, {"陕西", "陕"}, {"甘肃", "甘"}, {"青海", "青"},
                {"宁夏", "宁"}, {"新疆", "新"}};
        for (String[] province : provinces) {
            mProvinceShort.put(province[0], province[1]);
        }
    }

    /**
     * The table is fixed, so the context is not kept.
     */
    public static synchronized CityData getInstance(Context context) {
        // The instance is created under the class lock, so first calls made at the same time still
        // build only one table.
        if (sInstance == null) {
            sInstance = new CityData();
        }
        return sInstance;
    }

    /**
     * 省份简称。The name may carry its suffix ("重庆市", "广西壮族自治区"); an unknown name gives "".
     */
    public String getProvinceShort(String provinceName) {
        if (provinceName == null) {
            return "";
        }
        // The first name that begins the input wins: "广西壮族自治区" starts with "广西" and gives "桂". A
        // name that has a province only later in the string, such as "中国重庆市", matches nothing.
        for (Map.Entry<String, String> entry : mProvinceShort.entrySet()) {
            if (provinceName.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }
}
