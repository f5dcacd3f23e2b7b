/*
 * Draws an ImageView's picture only inside the largest circle that fits its padded content area.
 * The constructors fix CENTER_CROP so the picture fills that area before it is clipped. onDraw
 * builds the circle path, clips the canvas to it and lets ImageView draw as usual.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：ImageView clipped to the largest circle that fits its content area.
 */
public class CircularImage extends ImageView {

    /**
     * Reused for every draw so onDraw allocates nothing.
     */
    private final Path mClipPath = new Path();

    public CircularImage(Context context) {
        super(context);
        init();
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set after super, so it overrides any scaleType given in XML.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding takes all the room, there is no circle to clip to, so the
        // picture is drawn unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 100x80 view with padding 10 on every side gives an 80x60 area, a radius of 30
        // and a center at (50, 40).
        float radius = Math.min(width, height) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, Path.Direction.CW);
        // restoreToCount undoes the clip after the picture is drawn, so anything drawn on the
        // canvas later is not cut to the circle.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
