/*
 * Binds the views inside a MapDetailFunctionView to its fields and click methods by looking each
 * id up in source through the ButterKnife finder and casting the result to the field's type.
 * inject must run after the layout holding these ids has been inflated into source, because every
 * lookup is required. Taps on the listeners are forwarded to the target's package-private methods.
 * reset later drops the field references.
 */
package com.cyrotia.cqfleet.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.MapTrafficSwitchButton;

public class MapDetailFunctionView$$ViewInjector {
  /**
   * Each third argument describes the binding, for the error raised when the id is absent from
   * source, so a layout missing any of these ids fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final MapDetailFunctionView target, Object source) {
    View view;
    // This id gets both a field and a listener, so the same view is stored and also wired to
    // changeCar.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'changeCar'");
    target.mHeaderRightTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.changeCar();
        }
      });
    // Attaching a listener makes the layout clickable, so taps on it are handled here and do not
    // reach views behind it, even though click() does nothing.
    view = finder.findRequiredView(source, R.id.car_dynamic_layout, "field 'mCarDynamicLayout' and method 'click'");
    target.mCarDynamicLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click();
        }
      });
    // Each cast must match the view type declared in the layout for that id, otherwise a
    // ClassCastException is thrown during injection.
    view = finder.findRequiredView(source, R.id.car_plate_tv, "field 'mCarPlate'");
    target.mCarPlate = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_type_tv, "field 'mCarType'");
    target.mCarType = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_icon, "field 'mCarIcon'");
    target.mCarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_data_layout, "field 'mCarDataLayout'");
    target.mCarDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.duration_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_speed, "field 'mCarSpeedTv'");
    target.mCarSpeedTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.acc_des, "field 'mAccDesTv'");
    target.mAccDesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_task, "field 'mCarTask'");
    target.mCarTask = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_online_tip, "field 'mNotOnlineTip'");
    target.mNotOnlineTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.function_btn_layout, "field 'mFunctionBtnLayout'");
    target.mFunctionBtnLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficBtn'");
    target.mMapTrafficBtn = (MapTrafficSwitchButton) view;
    // The back, overview and car location views only receive listeners, with no field, so reset
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.header_left_title, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.overview, "method 'overview'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.overview();
        }
      });
    view = finder.findRequiredView(source, R.id.car_location_btn, "method 'onCarLocationClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCarLocationClick();
        }
      });
  }

  /**
   * Nulls the same 14 fields that inject assigns; the click listeners set by inject stay attached
   * to their views.
   */
  public static void reset(MapDetailFunctionView target) {
    target.mHeaderRightTitle = null;
    target.mCarDynamicLayout = null;
    target.mCarPlate = null;
    target.mCarType = null;
    target.mCarIcon = null;
    target.mCarDataLayout = null;
    target.mTrackMileTv = null;
    target.mTrackTimeTv = null;
    target.mCarSpeedTv = null;
    target.mAccDesTv = null;
    target.mCarTask = null;
    target.mNotOnlineTip = null;
    target.mFunctionBtnLayout = null;
    target.mMapTrafficBtn = null;
  }
}
