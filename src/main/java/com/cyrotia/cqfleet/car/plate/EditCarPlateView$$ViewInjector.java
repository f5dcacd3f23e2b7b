/*
 * Binds EditCarPlateView to its inflated layout. It stores the province panel and the all button
 * in the view's fields and wires the four page buttons to the methods that swap tables.
 * findRequiredView throws when an id is missing from source and puts the quoted text in that
 * error. reset clears only the two stored fields, and the click listeners stay on their views.
 */
package com.cyrotia.cqfleet.car.plate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class EditCarPlateView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final EditCarPlateView target, Object source) {
    target.frameLayout = (FrameLayout) finder.findRequiredView(source, R.id.province_panel, "field 'frameLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.all, "field 'allButton' and method 'showAll'");
    target.allButton = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showAll();
        }
      });
    // The other three page buttons are not stored in fields, only given listeners.
    view = finder.findRequiredView(source, R.id.a_h, "method 'showaToh'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showaToh();
        }
      });
    view = finder.findRequiredView(source, R.id.i_p, "method 'showiTop'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showiTop();
        }
      });
    view = finder.findRequiredView(source, R.id.q_z, "method 'showqToz'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showqToz();
        }
      });
  }

  public static void reset(EditCarPlateView target) {
    target.frameLayout = null;
    target.allButton = null;
  }
}
