/*
 * Returns the product flavor the APK was built with, as recorded in BuildConfig.
 */
package com.cyrotia.cqfleet.util;

import com.cyrotia.cqfleet.BuildConfig;

/**
 * 渠道（定制版本）名, e.g. "cqfleet"; EnvConfig picks the release servers by it.
 */
public final class FlavorUtils {

    private FlavorUtils() {
    }

    public static String getFlavor() {
        return BuildConfig.FLAVOR;
    }
}
