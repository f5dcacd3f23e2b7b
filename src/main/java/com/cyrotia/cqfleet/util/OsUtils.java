/*
 * Reports whether the running Android API level is at least a given level.
 */
package com.cyrotia.cqfleet.util;

import android.os.Build;

public final class OsUtils {

    public static boolean isSdkVersionNoLessThan(int desiredVersion) {
        return Build.VERSION.SDK_INT >= desiredVersion;
    }

}
