/*
 * Binds the department list screen: inject looks up the outer layout, the data area, the search
 * box and the list, casts each to its field type and stores it on the activity. reset sets all
 * four fields back to null, and no click handlers are attached here.
 */
package com.cyrotia.cqfleet.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.SearchView;

public class DptListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DptListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = (SearchView)view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView)view;
  }

  public static void reset(DptListActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
  }
}
