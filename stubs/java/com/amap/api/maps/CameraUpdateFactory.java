/*
 * Stand-in for the AMap (Gaode) map SDK: makes the camera moves that AMap.animateCamera applies.
 * The stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_LATLNG);
        update.latLng = latLng;
        return update;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_LATLNG_ZOOM);
        update.latLng = latLng;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }

    /**
     * Moves the view by these pixels: positive x shows more to the east, positive y more to the
     * south.
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.SCROLL_BY);
        update.xPixel = xPixel;
        update.yPixel = yPixel;
        return update;
    }

    /**
     * Frames the bounds in the map view, keeping padding pixels free on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_BOUNDS);
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }

    /**
     * Frames the bounds in an area of width x height pixels, keeping padding pixels free on each
     * side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_BOUNDS_SIZE);
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        update.padding = padding;
        return update;
    }
}
