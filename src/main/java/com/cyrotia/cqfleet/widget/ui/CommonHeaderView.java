/*
 * Vertical title bar built from common_header_view. Every constructor goes through the
 * three-argument one, which inflates the layout into this view and keeps its six parts. The
 * setters fill in and show one part each. The display methods only switch a part between visible
 * and gone, and displayGoneHeader hides or shows the whole bar. A screen usually calls the setters
 * it needs once after inflation; hiding a part later keeps its text or icon, so showing it again
 * restores it.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

/**
 * 通用标题栏：左边返回（header_left_title）和关闭（header_left_sub_title），中间标题，右边文字或图标，
 * 底部横线。The back title, the right parts and the line start hidden; the screen shows what it
 * needs.
 */
public class CommonHeaderView extends LinearLayout {

    private TextView mLeftTitle;
    private TextView mLeftSubTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mRightIcon;
    private View mLine;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical so the inflated children stack, with the line under the bar's row.
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's children this view's own, so the findViewById
        // calls below search its subtree.
        LayoutInflater.from(context).inflate(R.layout.common_header_view, this, true);
        mLeftTitle = (TextView) findViewById(R.id.header_left_title);
        mLeftSubTitle = (TextView) findViewById(R.id.header_left_sub_title);
        mCenterTitle = (TextView) findViewById(R.id.header_center_title);
        mRightTitle = (TextView) findViewById(R.id.header_right_title);
        mRightIcon = (ImageView) findViewById(R.id.header_right_icon);
        mLine = findViewById(R.id.header_line);
    }

    // 设置中间标题
    public void setHeaderTitle(String title) {
        mCenterTitle.setText(title);
        ViewUtils.visible(mCenterTitle);
    }

    /**
     * 设置左边按钮的文字
     *
     * @param showIcon false 只显示文字，不显示返回图标
     */
    public void setHeaderLeftTitle(String text, boolean showIcon) {
        mLeftTitle.setText(text);
        if (showIcon) {
            // The icon sits left of the text at its own size, and 0 in all four slots removes any
            // icon set before.
            mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_back, 0, 0, 0);
        } else {
            mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ViewUtils.visible(mLeftTitle);
    }

    // 设置右边文字按钮
    public void setHeaderRightTitle(String text) {
        // The text changes, but the title gets no click listener here; the screen sets that on its
        // own.
        mRightTitle.setText(text);
        ViewUtils.visible(mRightTitle);
    }

    // 设置右边图标按钮
    public void setHeaderRightIcon(@DrawableRes int resId) {
        // A later call swaps the image. The text part on the right is not hidden, so a screen that
        // uses both sees both.
        mRightIcon.setImageResource(resId);
        ViewUtils.visible(mRightIcon);
    }

    // 显示底部横线
    public void showLine() {
        ViewUtils.visible(mLine);
    }

    // 隐藏底部横线
    public void hideLine() {
        ViewUtils.gone(mLine);
    }

    /**
     * Hides the title, the back and close titles and the line; the right parts stay as they are.
     */
    public void displayHeaderHideAll() {
        // Useful for a bar that shows only the right side, for example a page that draws its own
        // title.
        ViewUtils.gone(mCenterTitle, mLeftTitle, mLeftSubTitle, mLine);
    }

    public void displayHeaderCenterTitle(boolean display) {
        // Only the visibility changes, so the title text set earlier comes back when it is shown
        // again.
        setShown(mCenterTitle, display);
    }

    public void displayHeaderLeftTitle(boolean display) {
        setShown(mLeftTitle, display);
    }

    public void displayHeaderLine(boolean display) {
        setShown(mLine, display);
    }

    /**
     * @param gone true 隐藏整个标题栏
     */
    public void displayGoneHeader(boolean gone) {
        // GONE removes the bar from layout, so the content below moves up into its space.
        setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Shared switch for the display methods: true shows the view, false makes it gone and frees
     * its space.
     */
    private void setShown(View view, boolean display) {
        if (display) {
            ViewUtils.visible(view);
        } else {
            ViewUtils.gone(view);
        }
    }
}
