/*
 * Stand-in for the AMap (Gaode) map SDK: the description of an image laid on the map at a point
 * with a width and height in metres. The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    LatLng position;
    float width;
    float height;
    BitmapDescriptor image;
    float zIndex;

    public GroundOverlayOptions position(LatLng position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
