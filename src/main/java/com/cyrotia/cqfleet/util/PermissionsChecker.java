/*
 * Answers whether an activity still lacks any of a set of runtime permissions, checking each one
 * through ContextCompat against the activity held since construction.
 */
package com.cyrotia.cqfleet.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查.
 */
public class PermissionsChecker {

    private final Activity mActivity;

    public PermissionsChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty argument list returns
            // false.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
