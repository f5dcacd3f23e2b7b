/*
 * Every method checks the shared static flag before forwarding, so a single init call decides
 * logging for the whole process. Until init runs, logging is on and a null or empty tag falls back
 * to "cqfleet".
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;

/**
 * 日志工具. Hands on to android.util.Log while enabled; init(context, false) silences every level.
 * It reads nothing from AppHelper, because MyApplication calls init before AppHelper exists.
 */
public final class Log {

    /**
     * Written by init at startup and read by every call without locking; the defaults make logging
     * usable before init.
     */
    private static boolean sEnable = true;
    private static String sDefaultTag = "cqfleet";

    private Log() {
    }

    public static void init(Context context, boolean enable) {
        sEnable = enable;
        if (context != null) {
            // A null context keeps the previous tag and only changes the flag.
            sDefaultTag = context.getPackageName();
        }
    }

    public static void v(String tag, String msg) {
        if (sEnable) {
            android.util.Log.v(tag(tag), text(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            android.util.Log.d(tag(tag), text(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnable) {
            android.util.Log.i(tag(tag), text(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnable) {
            android.util.Log.e(tag(tag), text(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sEnable) {
            android.util.Log.e(tag(tag), text(msg), tr);
        }
    }

    // android.util.Log refuses a null message, and callers log values that may be null.
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    private static String tag(String tag) {
        // A null or empty tag becomes the package name after init, or "cqfleet" before it.
        return tag == null || tag.length() == 0 ? sDefaultTag : tag;
    }
}
