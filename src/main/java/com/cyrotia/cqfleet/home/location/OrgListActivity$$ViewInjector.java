/*
 * Binds the five view fields of OrgListActivity to views in its layout by id, and clears them
 * again. inject looks up each view with findRequiredView and passes the field name for the failure
 * message if a view is missing. reset nulls the same fields.
 */
package com.cyrotia.cqfleet.home.location;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.SearchView;

public class OrgListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrgListActivity target, Object source) {
    target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mDataLayout = (RelativeLayout) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mSearchView = (SearchView) finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchList = (ListView) finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchList'");
    target.listview = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'listview'");
  }

  /**
   * Only the fields are nulled; the views themselves are not changed.
   */
  public static void reset(OrgListActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mSearchView = null;
    target.mSearchList = null;
    target.listview = null;
  }
}
