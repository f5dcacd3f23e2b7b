/*
 * Binds MainActivity's pager and tab bar fields to their views in the given source, and reset
 * nulls both fields again. inject has to run after the layout is set, because each view is looked
 * up as required and a missing id makes the lookup fail.
 */
package com.cyrotia.cqfleet;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.widget.ViewPagerNoScroll;
import com.cyrotia.cqfleet.widget.ui.MainTabBar;

public class MainActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mainPager'");
    target.mainPager = (ViewPagerNoScroll) view;
    view = finder.findRequiredView(source, R.id.main_tab, "field 'mTabBar'");
    target.mTabBar = (MainTabBar) view;
  }

  public static void reset(MainActivity target) {
    target.mainPager = null;
    target.mTabBar = null;
  }
}
