/*
 * Displays a bitmap through an image matrix built from two parts: a base matrix that fits the
 * drawable to the view, rebuilt when the size or the photo changes, and a supplementary matrix
 * that holds the user's zoom and pan. Gesture callbacks change only the supplementary matrix and
 * then call applyMatrix, which shifts it so the photo leaves no gap at an edge and installs base
 * followed by supplement. getScale reads only the supplementary matrix, so 1 means fitted. A pager
 * can call interceptMoveLeft or interceptMoveRight before it turns the page.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one photo fitted to the view. With transforms enabled, pinch and double tap zoom it
 * (up to MAX_SCALE times the fitted size) and a drag pans a zoomed photo inside the view. A single
 * tap is a click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * The zoom a double tap jumps to, relative to the fitted size.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused on every applyMatrix call, so gestures do not allocate a new matrix each time.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch rectangle for the photo's displayed bounds; canPan leaves its result here for the
     * intercept methods to read.
     */
    private final RectF mTempRect = new RectF();

    private Bitmap mBitmap;
    /**
     * Off by default, so until enableImageTransforms(true) is called the view only fits the photo
     * and reports single taps as clicks.
     */
    private boolean mTransformsEnabled;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the rest of the gesture,
                // including double taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only on confirmed single taps, so the first tap of a double tap does not
                // trigger a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mTransformsEnabled || mBitmap == null) {
                    return false;
                }
                // Double tap toggles between the fitted size and a 2x zoom on the tapped point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    // Scaling about the tap point keeps that point under the finger; applyMatrix
                    // then pulls the edges back if the zoom exposes a gap, e.g. after a tap near a
                    // corner.
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // There is no panning at the fitted size, where applyMatrix would centre the photo
                // anyway.
                if (!mTransformsEnabled || mBitmap == null || getScale() <= 1f) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, which
                // is why both are negated.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mTransformsEnabled || mBitmap == null) {
                    return false;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Keeps the zoom between the fitted size and MAX_SCALE.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                // The factor is recomputed from the clamped target so the result lands exactly on
                // the limit; e.g. at scale 3.5 a pinch factor of 1.5 would give 5.25, so the
                // factor becomes 4 / 3.5, about 1.14.
                factor = target / scale;
                // Scaling about the pinch focus keeps the point between the fingers fixed.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void enableImageTransforms(boolean enable) {
        mTransformsEnabled = enable;
        if (!enable) {
            // Turning transforms off also returns to the fitted view, so no zoom is left that
            // gestures could no longer undo.
            resetTransformations();
        }
    }

    public void bindPhoto(Bitmap bitmap) {
        mBitmap = bitmap;
        // The old zoom is dropped before the base matrix is rebuilt for the new bitmap's size.
        mSuppMatrix.reset();
        setImageBitmap(bitmap);
        // Before layout the width and height are 0 and the base matrix stays identity;
        // onSizeChanged rebuilds it later.
        updateBaseMatrix();
    }

    /**
     * Drops the photo; the view then draws nothing.
     */
    public void clear() {
        mBitmap = null;
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // The next bindPhoto sets the bitmap and both matrices again.
        setImageDrawable(null);
    }

    /**
     * Back to the fitted size and position.
     */
    public void resetTransformations() {
        mSuppMatrix.reset();
        applyMatrix();
    }

    /**
     * Whether this view takes a leftward drag that starts at (origX, origY): true while a zoomed
     * photo still has content beyond the right edge, so the pager must not turn the page.
     */
    public boolean interceptMoveLeft(float origX, float origY) {
        if (!canPan(origX, origY)) {
            return false;
        }
        // The half-pixel tolerance keeps rounding at the edge from blocking the page turn.
        return mTempRect.right > getWidth() + 0.5f;
    }

    /**
     * Same as interceptMoveLeft for a rightward drag: content beyond the left edge.
     */
    public boolean interceptMoveRight(float origX, float origY) {
        if (!canPan(origX, origY)) {
            return false;
        }
        return mTempRect.left < -0.5f;
    }

    /**
     * True when transforms are on, the photo is zoomed in and the point lies on it; leaves the
     * photo's displayed bounds in mTempRect.
     */
    private boolean canPan(float x, float y) {
        if (!mTransformsEnabled || mBitmap == null || getScale() <= 1f) {
            return false;
        }
        getDisplayRect(mTempRect);
        // A drag that starts outside the photo, e.g. in the bars beside a fitted image, is not
        // taken.
        return mTempRect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event first, and the gesture detector always sees it too,
        // even when scaling handled it; super runs only when neither one handled it.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt on every size change, e.g. on
        // rotation.
        updateBaseMatrix();
    }

    private float getScale() {
        // Reads only the supplementary matrix, so 1 means fitted whatever the bitmap's own size;
        // scaling is always uniform, so the x scale stands for both axes.
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the photo into the view, centred (like FIT_CENTER).
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly to fit and centres the result; e.g. a 2000x1000 photo in a
            // 1000x1000 view is scaled by 0.5 to 1000x500 and placed (1000 - 500) / 2 = 250 px
            // down.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps a zoomed photo covering the view on each axis where it is larger than the view, and
     * centred where it is smaller, then shows the combined matrix.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The bounds reflect the current zoom and pan, and the correction below is added to
            // the supplementary matrix, so it carries into the next gesture.
            getDisplayRect(mTempRect);
            float dx = 0, dy = 0;
            float width = getWidth(), height = getHeight();
            if (mTempRect.width() <= width) {
                // Narrower than the view, so it is centred; e.g. width 500 in a 1000-wide view
                // with left 100 gives dx = 250 - 100 = 150.
                dx = (width - mTempRect.width()) / 2 - mTempRect.left;
            } else if (mTempRect.left > 0) {
                // Wider than the view but leaving a gap on the left, so the left edge moves to 0.
                dx = -mTempRect.left;
            } else if (mTempRect.right < width) {
                // Wider than the view but leaving a gap on the right, so the right edge moves to
                // the view's edge.
                dx = width - mTempRect.right;
            }
            // The same rule applies on the vertical axis.
            if (mTempRect.height() <= height) {
                dy = (height - mTempRect.height()) / 2 - mTempRect.top;
            } else if (mTempRect.top > 0) {
                dy = -mTempRect.top;
            } else if (mTempRect.bottom < height) {
                dy = height - mTempRect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Base first, then supplement, so the zoom and pan act in view pixels on top of the fit,
        // matching the view-space focus points the gestures supply.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private void getDisplayRect(RectF rect) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            rect.setEmpty();
            return;
        }
        // Copies the base so that measuring never changes it; mapping the drawable's own bounds
        // gives where it is drawn, in view pixels.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
    }
}
