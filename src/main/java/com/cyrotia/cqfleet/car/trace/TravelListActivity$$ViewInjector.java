/*
 * Binds the travel list screen's views to the activity's fields by resource id, and makes a click
 * on the right header title call changeCar. The reset method sets the view fields back to null.
 * Each findRequiredView call gets a description of the field or method, which ButterKnife puts
 * into the exception it throws when the id is missing.
 */
package com.cyrotia.cqfleet.car.trace;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class TravelListActivity$$ViewInjector {
  /**
   * The views must already be in source when this runs, because every lookup is by id. Each cast
   * fixes the widget type that the layout must use for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.car.trace.TravelListActivity target, Object source) {
    target.mMainLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mDataLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mLeftLight = (android.widget.ImageView) finder.findRequiredView(source, R.id.left_light, "field 'mLeftLight'");
    target.mRightLight = (android.widget.ImageView) finder.findRequiredView(source, R.id.right_light, "field 'mRightLight'");
    target.mTravelList = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.travel_list, "field 'mTravelList'");
    View view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'changeCar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changeCar();
        }
      }
    );
  }

  /**
   * Clears only the five view fields, so the click listener stays on the header view.
   */
  public static void reset(com.cyrotia.cqfleet.car.trace.TravelListActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mLeftLight = null;
    target.mRightLight = null;
    target.mTravelList = null;
  }
}
