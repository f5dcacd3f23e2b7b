/*
 * Binds the add-car screen's views to AddCarActivity's fields and click methods, and clears those
 * fields again. inject finds each view by id in source through the ButterKnife finder and stores
 * it in the matching field on target. Every button row also gets a click listener that calls one
 * method on target, and the bind-device button gets a listener but no field. reset nulls the
 * fields that inject set. inject must run after the layout exists, and the field and method names
 * used here must match AddCarActivity's package-private members.
 */
package com.cyrotia.cqfleet.car;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.SmartScrollView;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

/**
 * Holds no state of its own, so everything these static methods write ends up on the target
 * activity.
 */
public class AddCarActivity$$ViewInjector {
  /**
   * The third argument to findRequiredView is only the description used in the exception thrown
   * when the id is missing. Each cast that follows fails with a ClassCastException if the layout
   * puts a different view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.car.AddCarActivity target, Object source) {
    // The scroll view is stored without a click listener; AddCarActivity attaches its own scroll
    // callback to it after injection.
    target.mScrollView = (SmartScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    // One View variable is reused for every lookup. Each block assigns the field before the
    // listener, so a missing id stops inject part way with the earlier fields already set.
    View view = finder.findRequiredView(source, R.id.add_car_license, "field 'mCarLicense' and method 'editCarLicense'");
    target.mCarLicense = (FullListHorizontalButton) view;
    // target is declared final so the anonymous listeners can capture it. Each click goes straight
    // to the named method, and the clicked view p0 is not passed on.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.editCarLicense();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_license_color, "field 'mCarLicenseColor' and method 'carLicenseColor'");
    target.mCarLicenseColor = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carLicenseColor();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_brand_type, "field 'mCarBrand' and method 'brand'");
    target.mCarBrand = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.brand();
        }
      });
    // The id, field and method are paired only by this code: add_car_full feeds mCarFull and
    // full(), which opens the gas-number list in the activity.
    view = finder.findRequiredView(source, R.id.add_car_full, "field 'mCarFull' and method 'full'");
    target.mCarFull = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.full();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_mile, "field 'mCarMile' and method 'mile'");
    target.mCarMile = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.mile();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_type, "field 'mCarType' and method 'carType'");
    target.mCarType = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carType();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_vin, "field 'mCarVin' and method 'carVin'");
    target.mCarVin = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carVin();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_motor_no, "field 'mCarMotorNo' and method 'carMotorNo'");
    target.mCarMotorNo = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carMotorNo();
        }
      });
    // The method name, carInitialTime, does not follow the field name, mCarInitDate. The
    // description string only mirrors the two names and has no effect on the binding.
    view = finder.findRequiredView(source, R.id.add_car_initial_date, "field 'mCarInitDate' and method 'carInitialTime'");
    target.mCarInitDate = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carInitialTime();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_buy_time, "field 'mCarBuyTime' and method 'buyTime'");
    target.mCarBuyTime = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.buyTime();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_color, "field 'mCarColor' and method 'carColor'");
    target.mCarColor = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carColor();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_number, "field 'mCarNumber' and method 'carNumber'");
    target.mCarNumber = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carNumber();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_buy_price, "field 'mCarBuyPrice' and method 'carBuyPrice'");
    target.mCarBuyPrice = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carBuyPrice();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_output, "field 'mCarOutPut' and method 'carOutput'");
    target.mCarOutPut = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carOutput();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_nature, "field 'mCarNature' and method 'carNature'");
    target.mCarNature = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carNature();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_energy, "field 'mCarEnergy' and method 'carEnergy'");
    target.mCarEnergy = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carEnergy();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_body, "field 'mCarBody' and method 'carBody'");
    target.mCarBody = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carBody();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_seat, "field 'mCarSeat' and method 'carSeat'");
    target.mCarSeat = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carSeat();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_emission, "field 'mCarEmission' and method 'carEmission'");
    target.mCarEmission = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carEmission();
        }
      });
    // This follows the same pattern as the rows above. The click calls carSafeCompany, which opens
    // a free-text editor seeded from the row's current label.
    view = finder.findRequiredView(source, R.id.add_car_safe_company, "field 'mCarSafeCompany' and method 'carSafeCompany'");
    target.mCarSafeCompany = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carSafeCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_remark, "field 'mCarRemark' and method 'carRemark'");
    target.mCarRemark = (FullListHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.carRemark();
        }
      });
    // The bind button is looked up only to attach bindDevice. No field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bind_device_btn, "method 'bindDevice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.bindDevice();
        }
      });
  }

  /**
   * Nulls each field that inject assigned, so the activity no longer holds the views. The
   * listeners that inject set on the views are left in place.
   */
  public static void reset(com.cyrotia.cqfleet.car.AddCarActivity target) {
    target.mScrollView = null;
    target.mCarLicense = null;
    target.mCarLicenseColor = null;
    target.mCarBrand = null;
    target.mCarFull = null;
    target.mCarMile = null;
    target.mCarType = null;
    target.mCarVin = null;
    target.mCarMotorNo = null;
    target.mCarInitDate = null;
    target.mCarBuyTime = null;
    target.mCarColor = null;
    target.mCarNumber = null;
    target.mCarBuyPrice = null;
    target.mCarOutPut = null;
    target.mCarNature = null;
    target.mCarEnergy = null;
    target.mCarBody = null;
    target.mCarSeat = null;
    target.mCarEmission = null;
    target.mCarSafeCompany = null;
    target.mCarRemark = null;
  }
}
