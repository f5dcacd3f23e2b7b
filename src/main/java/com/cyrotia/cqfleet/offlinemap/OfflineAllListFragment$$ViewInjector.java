/*
 * Binds the fragment's list field when inject runs and clears it in reset. inject looks up
 * province_download_list in the source view, a view the finder requires to be present, and reset
 * sets the field back to null.
 */
package com.cyrotia.cqfleet.offlinemap;

import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class OfflineAllListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.offlinemap.OfflineAllListFragment target, Object source) {
        target.mAllOfflineMapList = (ExpandableListView) finder.findRequiredView(source, R.id.province_download_list, "field 'mAllOfflineMapList'");
    }

    public static void reset(com.cyrotia.cqfleet.offlinemap.OfflineAllListFragment target) {
        target.mAllOfflineMapList = null;
    }
}
