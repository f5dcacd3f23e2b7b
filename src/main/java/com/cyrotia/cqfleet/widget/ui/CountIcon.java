/*
 * Turns a count string into a badge: empty, blank or "0" hides the view, numbers above 99 show as
 * "99+", and anything else shows trimmed as it is. Every visible result sets VISIBLE, so a later
 * count shows a badge that an earlier zero hid.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unread badge of a main tab. A count of 0 or an empty text hides it; counts over 99 show as
 * "99+".
 */
public class CountIcon extends TextView {

    private static final int MAX_COUNT = 99;

    public CountIcon(Context context) {
        super(context);
    }

    public CountIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload, not an override: only calls whose argument is typed as String go through it, so
     * text set from XML or as another CharSequence skips these rules.
     */
    public void setText(String text) {
        if (text == null || text.trim().isEmpty() || "0".equals(text.trim())) {
            super.setText("");
            setVisibility(GONE);
            return;
        }
        String shown = text.trim();
        try {
            if (Integer.parseInt(shown) > MAX_COUNT) {
                // Examples: " 150 " shows "99+", "7" shows "7", and "00" or "-3" parse to at most
                // 99 and show as they are.
                shown = MAX_COUNT + "+";
            }
        } catch (NumberFormatException e) {
            // not a number: shown as it is
        }
        super.setText(shown);
        setVisibility(VISIBLE);
    }
}
