/*
 * Formats a millisecond timestamp as text with a pattern the caller gives; each call builds a new
 * SimpleDateFormat with the US locale, so month and day names come out in English.
 */
package com.cyrotia.cqfleet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * timeMillis (ms since 1970, local time zone) in the given SimpleDateFormat pattern, e.g.
     * getDate(t, "yyyy/MM/dd").
     */
    public static String getDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
