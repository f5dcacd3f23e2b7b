/*
 * Wires the six environment buttons of EnvConfigActivity's layout to its click handlers. inject
 * finds each view by ID through the ButterKnife Finder and attaches a listener that calls that
 * button's method; source is the object whose view tree is searched. reset has nothing to clear
 * because only listeners, not fields, are bound.
 */
package com.cyrotia.cqfleet;

import android.view.View;

import butterknife.ButterKnife;

public class EnvConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.EnvConfigActivity target, Object source) {
    View view;
    // findRequiredView throws when the ID is missing from the layout, and this string names the
    // bound method in that error. One local view is reused for all six buttons because each
    // listener refers only to target.
    view = finder.findRequiredView(source, R.id.config_dev, "method 'devClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.devClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_test_ip, "method 'testIPClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.testIPClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_test_domain, "method 'testDomainClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.testDomainClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_pre_ip, "method 'preIPClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.preIPClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_pre_domain, "method 'preDomainClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.preDomainClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_release, "method 'releaseClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.releaseClick();
        }
      });
  }

  public static void reset(com.cyrotia.cqfleet.EnvConfigActivity target) {
  }
}
