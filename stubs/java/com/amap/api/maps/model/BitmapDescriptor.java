/*
 * Stand-in for the AMap (Gaode) map SDK: a marker or overlay image, always holding a real Bitmap.
 * The stand-in map renderer draws nothing beyond a plain view; the bitmap's size is what a tap
 * on a marker hits.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }
}
