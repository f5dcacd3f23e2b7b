/*
 * Runs a single-line TextView marquee that never stops. init puts the view into the state TextView
 * needs for a marquee: one line, MARQUEE ellipsizing, endless repeats, horizontal scrolling and
 * selected. The focus overrides then make the view always report itself focused, and they stop
 * focus or window-focus loss from reaching TextView, so the scrolling keeps going when another
 * view or window takes the focus.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice that scrolls its text without end (marquee). It reports itself focused, so the
 * marquee runs without the view taking the focus.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this after super, so the same marquee setup applies whether the
     * view is built in code or inflated from XML.
     */
    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 means the marquee repeats without end, not a fixed count.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // Being selected is one of the states in which TextView starts its marquee, so the text
        // scrolls even if nothing ever focuses the view.
        setSelected(true);
    }

    /**
     * Always true, so TextView treats the view as focused for the marquee whatever the real focus
     * is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing the focus must not stop the marquee.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus is kept from TextView in the same way, so the marquee keeps running
        // when a dialog or another window takes the focus.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
