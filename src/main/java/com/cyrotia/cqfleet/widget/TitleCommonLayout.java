/*
 * Lays out a title bar from its first three children: index 0 pinned left, index 2 pinned right,
 * and index 1 centred on the full width, but pushed inward when it would overlap a side child.
 * onMeasure lets LinearLayout measure first, then measures the side children again and limits the
 * centre child to the width they leave. onLayout places the children from those measured sizes.
 * Coordinates start at this view's own origin, so padding is not applied.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TitleCommonLayout extends LinearLayout {
    private View viewLeft, viewCenter, viewRight;

    public TitleCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取容器的内宽
        int width = r - l;
        // 获取左右两边的宽度
        int leftWidth = 0;
        // Widths stay 0 for a GONE side child, so the centre checks below ignore that side.
        int rightWidth = 0;

        // 取出左边View
        View viewLeft = getChildAt(0);
        if (viewLeft.getVisibility() != GONE) { // 如果不为GONE的话则进行布局操作
            leftWidth = viewLeft.getMeasuredWidth(); // 获取左边View的宽度
            // Top-aligned at the left edge, using the child's own measured height.
            viewLeft.layout(0, 0, leftWidth, viewLeft.getMeasuredHeight()); // 对左边View进行布局
        }

        // 取出右边View
        View viewRight = getChildAt(2);
        if (viewRight.getVisibility() != GONE) { // 如果不为GONE的话则进行布局操作
            rightWidth = viewRight.getMeasuredWidth(); // 获取右边View的宽度
            // Flush with the right edge at x = width.
            viewRight.layout(width - rightWidth, 0, width, viewRight.getMeasuredHeight()); // 对右边View进行布局
        }

        // 取出中间View
        View viewCenter = getChildAt(1);
        if (viewCenter.getVisibility() != GONE) { // 如果不为GONE的话则进行布局操作
            // 获取中间View的宽度和高度
            int measuredWidth = viewCenter.getMeasuredWidth();
            int measuredHeight = viewCenter.getMeasuredHeight();

            // 获取中间View目前的布局参数
            LayoutParams params = (LayoutParams) viewCenter.getLayoutParams();
            // 计算中间View的左右坐标起始坐标
            int startX = width / 2 - measuredWidth / 2; // 中间View在正中中线
            int endX = startX + measuredWidth;
            int startY = params.topMargin;
            int endY = startY + measuredHeight;
            endY = Math.min(endY, b);

            // 对中间View的位置进行最终调整
            if (width / 2 - leftWidth - measuredWidth / 2 < 0) {
                startX = leftWidth;
                endX = startX + measuredWidth;
            }
            // Checked after the left case, so it wins when both sides overlap. With a right child
            // 180 wide, endX becomes 220 and startX 100.
            if (width / 2 - rightWidth - measuredWidth / 2 < 0) {
                endX = width - rightWidth;
                startX = endX - measuredWidth;
            }

            // 对中间View进行布局
            viewCenter.layout(startX, startY, endX, endY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用系统测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取出左中右三个View
        viewLeft = getChildAt(0);
        viewCenter = getChildAt(1);
        viewRight = getChildAt(2);
        // 定制化测量左边View
        LayoutParams paramsLeft = (LayoutParams) viewLeft.getLayoutParams();
        // A MATCH_PARENT side child gets exactly this view's full measured width; otherwise the
        // spec is derived from the parent's with no padding counted.
        int childWidthMeasureSpec = paramsLeft.width == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(widthMeasureSpec, 0, paramsLeft.width);
        int childHeightMeasureSpec = paramsLeft.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(heightMeasureSpec, 0, paramsLeft.height);
        viewLeft.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        // 定制化测量右边View
        LayoutParams paramsRight = (LayoutParams) viewRight.getLayoutParams();
        childWidthMeasureSpec = paramsRight.width == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(widthMeasureSpec, 0, paramsRight.width);
        childHeightMeasureSpec = paramsRight.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(heightMeasureSpec, 0, paramsRight.height);
        viewRight.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        // 定制化测量中间View
        LayoutParams paramsCenter = (LayoutParams) viewCenter.getLayoutParams();
        // Side children are measured first because the centre width depends on theirs. With 400 -
        // 80 - 80 the centre gets 240: exactly for MATCH_PARENT, otherwise at most.
        childWidthMeasureSpec = paramsCenter.width == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredWidth() - viewLeft.getMeasuredWidth() - viewRight.getMeasuredWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getMeasuredWidth() - viewLeft.getMeasuredWidth() - viewRight.getMeasuredWidth(), MeasureSpec.AT_MOST);
        childHeightMeasureSpec = paramsCenter.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(heightMeasureSpec, 0, paramsCenter.height);
        viewCenter.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
