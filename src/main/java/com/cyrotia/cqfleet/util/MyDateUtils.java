/*
 * Converts between the picker's year, month and day numbers, the "yyyy-MM-dd" text, and seconds
 * since 1970.
 */
package com.cyrotia.cqfleet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户输入日期工具. Dates are "yyyy-MM-dd" as the date sheet and the item editor write them.
 */
public final class MyDateUtils {

    private static final String USER_DATE_FORMAT = "yyyy-MM-dd";

    private MyDateUtils() {
    }

    /**
     * 日期选择结果格式化：month is 1-12, e.g. (2019, 3, 5) → "2019-03-05".
     */
    public static String userDataFormat(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device language; %04d pads a year such as
        // 987 to "0987".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * "yyyy-MM-dd" (local time, start of day) → seconds since 1970, or null when the text is not
     * such a date. Seconds, because milliseconds of today's dates no longer fit an Integer.
     */
    public static Integer getUserTime(String date) {
        if (MyTextUtils.isBlank(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(USER_DATE_FORMAT, Locale.US);
        // Strict parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them forward.
        format.setLenient(false);
        try {
            Date d = format.parse(date.trim());
            // The day starts at local midnight, so the result depends on the device's zone: at
            // UTC+8 it is 28800 less than the UTC value for the same text.
            return (int) (d.getTime() / 1000);
        } catch (ParseException e) {
            return null;
        }
    }
}
