/*
 * Wires the general settings screen's views to SettingActivity. inject finds each view by id in
 * source, stores the clear-cache row in mClearCache and gives all five views click listeners that
 * call the activity's handlers. reset nulls mClearCache, the only field inject assigns.
 */
package com.cyrotia.cqfleet.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the text names the field and method in that
    // error.
    view = finder.findRequiredView(source, R.id.setting_clean_temp_data, "field 'mClearCache' and method 'cleanTempData'");
    target.mClearCache = (com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cleanTempData();
        }
      });
    // The remaining four views are used only for their listeners and are not stored.
    view = finder.findRequiredView(source, R.id.setting_push, "method 'setPush'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setPush();
        }
      });
    view = finder.findRequiredView(source, R.id.offline_map, "method 'offlineMap'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.offlineMap();
        }
      });
    view = finder.findRequiredView(source, R.id.about, "method 'about'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.about();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSignOutBtn();
        }
      });
  }

  public static void reset(SettingActivity target) {
    target.mClearCache = null;
  }
}
