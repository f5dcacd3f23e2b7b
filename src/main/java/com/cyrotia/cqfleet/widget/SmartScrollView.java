/*
 * Turns the scroll position of a ScrollView into two edge events for one listener. Every
 * onScrollChanged works out whether the view is now at the top and whether it is at the bottom. It
 * compares both results with the flags saved on the previous call, and only a change from false to
 * true fires a callback. The two flags are the state shared between calls: they start as at the
 * top and not at the bottom, so the first scroll down reports nothing until the end is reached.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the content reaches the bottom or comes back to the
 * top. Each edge is reported once when it is reached, not on every scroll step.
 */
public class SmartScrollView extends ScrollView {

    /**
     * Implemented by the screen that reacts to the edges, for example to load more rows at the
     * bottom; one listener at a time.
     */
    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private ISmartScrollChangedListener mSmartScrollChangedListener;
    /**
     * Starts true because an unscrolled view is at the top, so no top event fires before the user
     * has left the top once.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks but the edge flags still
     * update.
     */
    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll offset 0 or less counts as the top.
        boolean top = getScrollY() <= 0;
        boolean bottom = false;
        View child = getChildAt(0);
        if (child != null) {
            // The content is at its end once the visible height reaches the child's bottom.
            int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: height 800 with padding 0 and a child 2000 high reaches the bottom once
            // getScrollY() is 1200 or more. With no child, bottom stays false.
            bottom = getScrollY() + visibleHeight >= child.getHeight();
        }
        // Edges are only reported on the step that reaches them: the flags below are saved first,
        // so the next call at the same edge sees them already true.
        boolean reachedTop = top && !isScrolledToTop;
        boolean reachedBottom = bottom && !isScrolledToBottom;
        // The flags update even with no listener, so a listener set later does not get an old edge
        // reported.
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
        if (mSmartScrollChangedListener == null) {
            return;
        }
        // Only one callback per call, and top wins. If the content is shorter than the view, both
        // edges are true at once, and only the top is reported once it has been left.
        if (reachedTop) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else if (reachedBottom) {
            mSmartScrollChangedListener.onScrolledToBottom();
        }
    }
}
