/*
 * Binds SmsMobileActivity's phone label and its no-code view, and wires click listeners that call
 * noCode and done. Each view is required, so a missing id makes injection fail. reset nulls only
 * the two fields and leaves the listeners attached.
 */
package com.cyrotia.cqfleet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SmsMobileActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SmsMobileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_receive_code, "field 'mNotReceiveCodeView' and method 'noCode'");
    target.mNotReceiveCodeView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.noCode();
        }
      });
    // The done button is looked up only so its listener can be attached; no field keeps it.
    view = finder.findRequiredView(source, R.id.done_btn, "method 'done'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.done();
        }
      });
  }

  public static void reset(SmsMobileActivity target) {
    target.mPhoneNum = null;
    target.mNotReceiveCodeView = null;
  }
}
