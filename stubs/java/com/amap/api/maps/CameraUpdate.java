/*
 * Stand-in for the AMap (Gaode) map SDK: a camera move, applied by AMap.animateCamera. The
 * stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int NEW_LATLNG = 0;
    static final int NEW_LATLNG_ZOOM = 1;
    static final int ZOOM_TO = 2;
    static final int SCROLL_BY = 3;
    static final int NEW_BOUNDS = 4;
    static final int NEW_BOUNDS_SIZE = 5;

    final int kind;
    LatLng latLng;
    float zoom;
    float xPixel;
    float yPixel;
    LatLngBounds bounds;
    int width;
    int height;
    int padding;

    CameraUpdate(int kind) {
        this.kind = kind;
    }

    /**
     * The camera this update moves the map's current camera to.
     */
    CameraPosition apply(AMap map) {
        CameraPosition current = map.getCameraPosition();
        switch (kind) {
            case NEW_LATLNG:
                return new CameraPosition(latLng, current.zoom, 0, 0);
            case NEW_LATLNG_ZOOM:
                return new CameraPosition(latLng, map.clampZoom(zoom), 0, 0);
            case ZOOM_TO:
                return new CameraPosition(current.target, map.clampZoom(zoom), 0, 0);
            case SCROLL_BY:
                // The point that lies this many pixels from the view's centre becomes the centre.
                Point centre = new Point(Math.round(map.viewWidth() / 2f + xPixel),
                        Math.round(map.viewHeight() / 2f + yPixel));
                return new CameraPosition(map.getProjection().fromScreenLocation(centre), current.zoom, 0, 0);
            case NEW_BOUNDS:
                return frame(map, map.viewWidth(), map.viewHeight());
            case NEW_BOUNDS_SIZE:
                return frame(map, width, height);
            default:
                return current;
        }
    }

    /**
     * The highest zoom at which the bounds fit into width x height less the padding on each side,
     * centred on the bounds.
     */
    private CameraPosition frame(AMap map, int width, int height) {
        double west = Projection.lngToX(bounds.southwest.longitude);
        double east = Projection.lngToX(bounds.northeast.longitude);
        double north = Projection.latToY(bounds.northeast.latitude);
        double south = Projection.latToY(bounds.southwest.latitude);
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double worldAtZoom0 = map.getProjection().worldSize(0);
        double zoom = AMap.MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(availableWidth / ((east - west) * worldAtZoom0)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(availableHeight / ((south - north) * worldAtZoom0)));
        }
        LatLng centre = new LatLng(Projection.yToLat((north + south) / 2), Projection.xToLng((west + east) / 2));
        return new CameraPosition(centre, map.clampZoom((float) zoom), 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
