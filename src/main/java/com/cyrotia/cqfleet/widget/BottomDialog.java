/*
 * Base for sheets that open from the bottom: it inflates the given layout, then docks the window
 * to the bottom edge at full width, with its height fitted to the content.
 */
package com.cyrotia.cqfleet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.cyrotia.cqfleet.R;

/**
 * 底部弹出框：整宽贴在屏幕底部，返回键和点外面都可关闭.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int layoutResId) {
        super(context, R.style.dialog);
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
