/*
 * Stand-in for the AMap (Gaode) map SDK: switches for the map's controls and gestures. The
 * stand-in map renderer draws nothing beyond a plain view, so the switches change nothing.
 */
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    /**
     * 0 left bottom, 1 centre bottom, 2 right bottom.
     */
    public void setLogoPosition(int position) {
    }
}
