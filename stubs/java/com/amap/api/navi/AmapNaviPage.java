/*
 * Stand-in for the AMap (Gaode) navigation SDK: its route-planning page. The stand-in launches
 * nothing and plans nothing; it keeps the last request (getLastParams) so a caller can be checked.
 * It draws nothing (no view of its own).
 */
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams mLastParams;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        mLastParams = params;
        Log.i("AmapNaviPage", "route page requested to "
                + (params.getEnd() != null ? params.getEnd().getName() : "(no destination)")
                + "; the stand-in launches nothing");
    }

    /**
     * The last request given to showRouteActivity (stand-in accessor, not an SDK member).
     */
    public AmapNaviParams getLastParams() {
        return mLastParams;
    }
}
