/*
 * Connects UserClockActivity's three TextViews by id when ButterKnife.inject(this) runs in its
 * onCreate, assigning the package-visible fields directly.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

/**
 * Binds the date, state and clock button; clicks on clock_btn call clock(). reset clears only the
 * fields.
 */
public class UserClockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserClockActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clock_date, "field 'mDateTxv'");
    target.mDateTxv = (TextView)view;
    view = finder.findRequiredView(source, R.id.clock_state, "field 'mStateTxv'");
    target.mStateTxv = (TextView)view;
    // One lookup serves both bindings: the same view becomes mClockBtn and also gets the listener
    // that calls clock(), and a missing clock_btn id stops inject with an error.
    view = finder.findRequiredView(source, R.id.clock_btn, "field 'mClockBtn' and method 'clock'");
    target.mClockBtn = (TextView)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.clock();
      }
    });
  }

  public static void reset(UserClockActivity target) {
    target.mDateTxv = null;
    target.mStateTxv = null;
    target.mClockBtn = null;
  }
}
