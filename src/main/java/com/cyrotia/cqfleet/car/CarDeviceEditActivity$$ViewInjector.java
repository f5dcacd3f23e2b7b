/*
 * Wires up the views of CarDeviceEditActivity from an inflated source. inject looks up each id
 * with findRequiredView, casts it into the matching field, and attaches click listeners that
 * forward to submitClick and rightTextClick. reset sets the fields back to null.
 */
package com.cyrotia.cqfleet.car;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

public class CarDeviceEditActivity$$ViewInjector {
  /**
   * Each lookup throws an exception naming its description string when the id is absent, so every
   * id here must exist in the activity's layout. target is final so the anonymous listeners can
   * call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final CarDeviceEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_car_license, "field 'mCarLicense'");
    target.mCarLicense = (FullListHorizontalButton) view;
    view = finder.findRequiredView(source, R.id.add_car_brand_type, "field 'mCarBrand'");
    target.mCarBrand = (FullListHorizontalButton) view;
    view = finder.findRequiredView(source, R.id.add_car_full, "field 'mCarFull'");
    target.mCarFull = (FullListHorizontalButton) view;
    view = finder.findRequiredView(source, R.id.add_car_mile, "field 'mCarMile'");
    target.mCarMile = (FullListHorizontalButton) view;
    view = finder.findRequiredView(source, R.id.add_car_register_date, "field 'mCarRegisterDate'");
    target.mCarRegisterDate = (FullListHorizontalButton) view;
    view = finder.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mNextBtn' and method 'submitClick'");
    target.mNextBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.submitClick();
        }
      });
    // The header title gets a click listener but is not stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'rightTextClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.rightTextClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners attached during inject stay on their views.
   */
  public static void reset(CarDeviceEditActivity target) {
    target.mCarLicense = null;
    target.mCarBrand = null;
    target.mCarFull = null;
    target.mCarMile = null;
    target.mCarRegisterDate = null;
    target.mNextBtn = null;
  }
}
