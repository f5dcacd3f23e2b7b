/*
 * Stand-in for the AMap (Gaode) map SDK: maps lat/lng to points of the map view and back, by Web
 * Mercator over the view's size at the camera's zoom (a 256 dp world at zoom 0, the camera
 * target at the view's centre, no tilt or rotation). The stand-in map renderer draws nothing
 * beyond a plain view.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double world = worldSize(camera.zoom);
        double x = (lngToX(latLng.longitude) - lngToX(camera.target.longitude)) * world + mMap.viewWidth() / 2.0;
        double y = (latToY(latLng.latitude) - latToY(camera.target.latitude)) * world + mMap.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = mMap.getCameraPosition();
        double world = worldSize(camera.zoom);
        double x = lngToX(camera.target.longitude) + (point.x - mMap.viewWidth() / 2.0) / world;
        double y = latToY(camera.target.latitude) + (point.y - mMap.viewHeight() / 2.0) / world;
        return new LatLng(yToLat(y), xToLng(x));
    }

    /**
     * Width of the whole world in pixels at this zoom.
     */
    double worldSize(float zoom) {
        return 256.0 * mMap.density() * Math.pow(2, zoom);
    }

    // Mercator coordinates as fractions of the world: x 0..1 west to east, y 0..1 north to south.
    static double lngToX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double latToY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double xToLng(double x) {
        return x * 360.0 - 180.0;
    }

    static double yToLat(double y) {
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
