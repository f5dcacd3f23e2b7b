/*
 * Binds CarDynamicActivity's function_layout view into mFunctionView when injected, failing if the
 * layout lacks it, and clears the field on reset.
 */
package com.cyrotia.cqfleet.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class CarDynamicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.dynamic.CarDynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.function_layout, "field 'mFunctionView'");
    target.mFunctionView = (MapDetailFunctionView) view;
  }

  public static void reset(com.cyrotia.cqfleet.dynamic.CarDynamicActivity target) {
    target.mFunctionView = null;
  }
}
