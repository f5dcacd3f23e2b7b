/*
 * Binds LaunchActivity's launch image, countdown text and web view fields, and routes clicks on
 * the jump view to navToHome(); reset clears the three field references.
 */
package com.cyrotia.cqfleet;

import android.view.View;

import butterknife.ButterKnife;

public class LaunchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.LaunchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_img, "field 'mLaunchImg'");
    target.mLaunchImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountdownTxv'");
    target.mCountdownTxv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    // The jump view is kept in no field and only gets a click listener, yet its lookup still
    // throws if the ID is missing.
    view = finder.findRequiredView(source, R.id.jump, "method 'navToHome'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.navToHome();
        }
      });
  }

  public static void reset(com.cyrotia.cqfleet.LaunchActivity target) {
    target.mLaunchImg = null;
    target.mCountdownTxv = null;
    target.mWebView = null;
  }
}
