/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh),
 * which no registry serves. Only what the app calls is here: the modes it sets, the refresh
 * listener, getRefreshableView(), isRefreshing() and onRefreshComplete(). It does the real work: a
 * drag past the end of the refreshable view, released beyond a threshold, starts a refresh and calls
 * the listener once until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * In the library the whole view scrolls along with the pull and shows a loading layout. Here the
 * content never moves, and the subclass only gets the onPulling, onRefreshing and onReset calls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED: no pulling. PULL_FROM_END: pull up past the end of the content to load more.
     */
    public enum Mode {
        /**
         * The library's Mode also has PULL_FROM_START, BOTH and MANUAL_REFRESH_ONLY, and its
         * default mode is PULL_FROM_START; this stub starts in PULL_FROM_END.
         */
        DISABLED, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull needed (after friction) before a release starts a refresh. */
    private static final float PULL_THRESHOLD_DP = 60f;
    private static final float FRICTION = 2.0f;

    protected final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_END;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;

    private final int mTouchSlop;
    /**
     * The threshold is a fixed 60 dp; the library uses the size of its loading layout instead.
     */
    private final float mPullThreshold;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private float mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_THRESHOLD_DP,
                context.getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its very end (or is empty). */
    protected abstract boolean isReadyForPullEnd();

    /** Shows the pull state: releaseToRefresh tells whether letting go now would refresh. */
    protected abstract void onPulling(boolean releaseToRefresh);

    protected abstract void onRefreshing();

    protected abstract void onReset();

    public final void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.DISABLED && !mRefreshing) {
            mIsBeingDragged = false;
            onReset();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    private boolean canPull() {
        return mMode == Mode.PULL_FROM_END && !mRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward drag that starts while the content is at its end is taken over.
                float dy = event.getY() - mInitialY;
                if (-dy > mTouchSlop && isReadyForPullEnd()) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && mInitialY - event.getY() > mTouchSlop && isReadyForPullEnd()) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mPull = Math.max(0, mInitialY - event.getY()) / FRICTION;
                    onPulling(mPull >= mPullThreshold);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mPullThreshold) {
                        mRefreshing = true;
                        onRefreshing();
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        onReset();
                    }
                    mPull = 0;
                    return true;
                }
                break;
        }
        return false;
    }
}
