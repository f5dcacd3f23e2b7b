/*
 * Collects stateless view helpers for screens and dialogs. The three public visibility methods all
 * go through one private loop, and showTextOrGone builds on that loop so a label's visibility
 * follows its text.
 */
package com.cyrotia.cqfleet.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 视图工具. The visibility helpers skip null views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * A null array or an empty call does nothing.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * 有文字时显示文字，没有时清空并隐藏.
     */
    public static void showTextOrGone(TextView textView, String text) {
        if (MyTextUtils.isNotEmpty(text)) {
            textView.setText(text);
            visible(textView);
        } else {
            // The text is cleared as well, so a hidden label never holds an old value.
            textView.setText("");
            gone(textView);
        }
    }

    /**
     * 列表分割线：除最后一行外都显示.
     */
    public static void showShortLine(View line, int position, int lastPosition) {
        // If lastPosition is count - 1, rows 0 to count - 2 show the divider and the last row
        // hides it; any position past lastPosition also hides it.
        if (position < lastPosition) {
            visible(line);
        } else {
            gone(line);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 is
        // 4.5, plus 0.5 is 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a new DisplayMetrics from the default display; the width and height it gives are
        // in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 隐藏软键盘（当前有焦点的视图）.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden
        // for this window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
