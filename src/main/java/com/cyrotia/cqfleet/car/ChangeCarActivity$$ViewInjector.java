package com.cyrotia.cqfleet.car;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.SearchView;

/**
 * Binds the view fields of ChangeCarActivity only. There are no click bindings; listeners are set
 * in initView. Each id must exist in the inflated layout or injection throws.
 */
public class ChangeCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChangeCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = (SearchView) view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mDataList'");
    target.mDataList = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchList'");
    target.mSearchList = (ListView) view;
  }

  /**
   * Clears the injected references; the views themselves keep their listeners.
   */
  public static void reset(ChangeCarActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mSearchView = null;
    target.mDataList = null;
    target.mSearchList = null;
  }
}
