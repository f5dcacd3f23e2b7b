package com.cyrotia.cqfleet.data;

/**
 * 某一天的签到记录，按用户保存（AppSharedPreferencesUtils clock list, one entry per date).
 */
public class DayClockData {

    /**
     * 日期 "yyyy-MM-dd"，一天一条.
     */
    public String date;

    /**
     * 签到时间（毫秒）.
     */
    public long clockTime;

}
