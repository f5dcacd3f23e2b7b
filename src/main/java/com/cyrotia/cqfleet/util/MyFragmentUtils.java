/*
 * Finds fragments nested inside a host fragment and picks the manager that holds them, using the
 * child fragment manager only on API 17 or newer and otherwise falling back to the host's own
 * manager.
 */
package com.cyrotia.cqfleet.util;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

public final class MyFragmentUtils {


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static <T extends Fragment> T findChildFragmentById(Fragment host, int resId) {
        Fragment fragment = host.getFragmentManager().findFragmentById(resId);
        // Falls back to the child manager only when the host's manager has no match and the
        // platform is API 17 or newer.
        if (fragment == null && OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            fragment = host.getChildFragmentManager().findFragmentById(resId);
        }
        return (T) fragment;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static FragmentManager getChildFragmentManager(Fragment host) {
        FragmentManager fm = host.getFragmentManager();
        return OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.JELLY_BEAN_MR1) ? host.getChildFragmentManager() : fm;
    }



}
