/*
 * Lets the current page keep sideways drags for itself. It records where the touch went down, and
 * on each move it asks the callback about the drag's direction before ViewPager may start paging.
 */
package com.cyrotia.cqfleet.picturegallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager: 横向拖动时先问当前页的图片是否要自己处理 (放大后平移), 要则不翻页
 */
public class PictureViewPager extends ViewPager {

    public interface InterceptCallback {
        boolean interceptMoveLeft(float origX, float origY);

        boolean interceptMoveRight(float origX, float origY);
    }

    private InterceptCallback mCallback;
    private float mDownX, mDownY;

    public PictureViewPager(Context context) {
        super(context);
    }

    public PictureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptCallback(InterceptCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Saved for every new gesture; moves are measured from this point, and the
                // callback receives it as origX and origY.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCallback != null) {
                    // A negative dx is a leftward drag and a positive dx a rightward one; a dx of
                    // zero asks neither side.
                    float dx = ev.getX() - mDownX;
                    if (dx < 0 && mCallback.interceptMoveLeft(mDownX, mDownY)) {
                        // Returning false stops the pager from taking the gesture, so the child
                        // page keeps receiving the moves; super is skipped for this event.
                        return false;
                    }
                    if (dx > 0 && mCallback.interceptMoveRight(mDownX, mDownY)) {
                        return false;
                    }
                }
                break;
        }
        // Down, up and unclaimed moves all reach ViewPager's own logic.
        return super.onInterceptTouchEvent(ev);
    }
}
