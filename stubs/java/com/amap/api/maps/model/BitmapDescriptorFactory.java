/*
 * Stand-in for the AMap (Gaode) map SDK: makes BitmapDescriptors from a resource, a bitmap or a
 * view. Never returns null: each descriptor holds a real Bitmap (an empty one where the source
 * cannot be drawn). The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapDescriptorFactory {
    private static final int DEFAULT_SIZE_DP = 24;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        // The SDK takes no context here: the application the process runs is used.
        Context context = ActivityThread.currentApplication();
        Drawable drawable = null;
        try {
            if (context != null) {
                drawable = context.getResources().getDrawable(resId, context.getTheme());
            }
        } catch (RuntimeException e) {
            android.util.Log.w("BitmapDescriptorFactory", "no drawable for resource " + resId);
        }
        if (drawable == null) {
            return new BitmapDescriptor(emptyBitmap(defaultSize()));
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new BitmapDescriptor(emptyBitmap(defaultSize()));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return new BitmapDescriptor(emptyBitmap(defaultSize()));
        }
        // The view is not attached to a window: it is measured and laid out at its wanted size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /**
     * The SDK's default pin, used for a marker added without an icon: a red dot.
     */
    public static BitmapDescriptor defaultMarker() {
        int size = defaultSize();
        Bitmap bitmap = emptyBitmap(size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return new BitmapDescriptor(bitmap);
    }

    private static int defaultSize() {
        Context context = ActivityThread.currentApplication();
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return Math.max(1, Math.round(DEFAULT_SIZE_DP * density));
    }

    private static Bitmap emptyBitmap(int size) {
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }
}
