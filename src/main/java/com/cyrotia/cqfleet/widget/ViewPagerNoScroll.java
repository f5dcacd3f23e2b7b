/*
 * Stops a ViewPager from reacting to touch, so swipes neither turn nor drag pages. The page's
 * child views still get their touches.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem (the main tabs); swiping does nothing
 * and touches go to the page's own views.
 */
public class ViewPagerNoScroll extends ViewPager {

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never claiming the gesture leaves every touch with the page's child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child handles are dropped instead of dragging the pager.
        return false;
    }
}
