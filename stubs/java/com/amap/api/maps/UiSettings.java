/*
 * Stand-in for the AMap (Gaode) map SDK: switches for the map's controls and gestures, kept as
 * flags. The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps;

public final class UiSettings {
    private boolean mMyLocationButtonEnabled;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled;
    private int mLogoPosition;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return mScaleControlsEnabled;
    }

    /**
     * 0 left bottom, 1 centre bottom, 2 right bottom.
     */
    public void setLogoPosition(int position) {
        mLogoPosition = position;
    }

    public int getLogoPosition() {
        return mLogoPosition;
    }
}
