/*
 * Stand-in for the AMap (Gaode) map SDK: an image laid on the map. The stand-in map renderer
 * draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

public final class GroundOverlay {
    private final LatLng mPosition;
    private boolean mVisible = true;

    public GroundOverlay(GroundOverlayOptions options) {
        mPosition = options.position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void remove() {
        mVisible = false;
    }
}
