/*
 * Binds HomeMapFragment's mFunctionView to the function_layout view on inject, and sets it back to
 * null on reset.
 */
package com.cyrotia.cqfleet.home;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.HomeMapDetailFunctionView;

public class HomeMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeMapFragment target, Object source) {
    target.mFunctionView = (HomeMapDetailFunctionView) finder.findRequiredView(source, R.id.function_layout, "field 'mFunctionView'");
  }

  public static void reset(HomeMapFragment target) {
    target.mFunctionView = null;
  }
}
