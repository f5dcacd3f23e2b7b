/*
 * Turns a LinearLayout into an exclusive tab group. Every MainTab added as a child, in code or by
 * inflation, is centered and gets the shared listener. When a tab becomes checked, that listener
 * unchecks every other MainTab child. setCurrentTabBar selects by child index through the same
 * path, so checking in code and tapping behave alike.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Bottom bar of the main screen. Its MainTab children are exclusive: checking one unchecks the
 * others.
 */
public class MainTabBar extends LinearLayout {

    private final MainTab.OnCheckedChangeListener mExclusiveListener = new MainTab.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MainTab checkWidget, boolean isChecked) {
            // Unchecking a tab calls this listener too, with false; returning early here is what
            // keeps the loop below from running again for each tab it unchecks.
            if (!isChecked) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children that are not MainTab, such as dividers, are skipped, but they still
                // take up indexes.
                if (child != checkWidget && child instanceof MainTab) {
                    ((MainTab) child).setChecked(false);
                }
            }
        }
    };

    public MainTabBar(Context context) {
        super(context);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ViewGroup's other addView overloads and XML inflation all end in this one, so tabs declared
     * in the layout are wired up as well.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof MainTab) {
            MainTab tab = (MainTab) child;
            // The tab's icon and label block sits in the middle of the tab.
            tab.setGravity(Gravity.CENTER);
            // This is the tab's single listener, so setting another one on the tab afterwards
            // would stop the bar from keeping only one tab checked.
            tab.setOnCheckedChangeWidgetListener(mExclusiveListener);
        }
    }

    /**
     * Position of the tab in the bar (hidden tabs count too), -1 if it is not one of its children.
     */
    public int getIndexOfChild(View child) {
        return indexOfChild(child);
    }

    /**
     * Checks the tab at index (the others are unchecked); an index without a tab does nothing.
     */
    public void setCurrentTabBar(int index) {
        // getChildAt returns null for an index out of range, which fails the instanceof test, so a
        // bad index does nothing.
        View child = getChildAt(index);
        if (child instanceof MainTab) {
            ((MainTab) child).setChecked(true);
        }
    }
}
