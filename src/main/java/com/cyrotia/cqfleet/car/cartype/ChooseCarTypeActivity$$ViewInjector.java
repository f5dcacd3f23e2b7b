/*
 * Finds the main layout, data layout and expandable list of the car-type screen by id, casts each
 * into the matching field of ChooseCarTypeActivity, and reset clears those three fields to null.
 * Each lookup reports its field description if the id is missing.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class ChooseCarTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.car.cartype.ChooseCarTypeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mExpandableListView'");
    target.mExpandableListView = (ExpandableListView) view;
  }

  public static void reset(com.cyrotia.cqfleet.car.cartype.ChooseCarTypeActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mExpandableListView = null;
  }
}
