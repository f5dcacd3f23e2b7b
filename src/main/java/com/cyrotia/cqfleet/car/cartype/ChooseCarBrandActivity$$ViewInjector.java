/*
 * Finds the five views of the brand screen by id in the given source, casts each to its widget
 * class and stores it in the matching field of ChooseCarBrandActivity, while reset sets those same
 * fields back to null. Each lookup passes a field description that ButterKnife puts in its error
 * when the id is missing from the layout.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.QuickAlphabeticBar;

public class ChooseCarBrandActivity$$ViewInjector {
  /**
   * The casts assume each id is declared in the layout with the matching widget class; any other
   * class fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.car.cartype.ChooseCarBrandActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mBrandsList'");
    target.mBrandsList = (ListView) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
    target.mAlphabeticBar = (QuickAlphabeticBar) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mQuickTv'");
    target.mQuickTv = (TextView) view;
  }

  public static void reset(com.cyrotia.cqfleet.car.cartype.ChooseCarBrandActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mBrandsList = null;
    target.mAlphabeticBar = null;
    target.mQuickTv = null;
  }
}
