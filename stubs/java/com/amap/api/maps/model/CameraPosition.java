/*
 * Stand-in for the AMap (Gaode) map SDK: where the camera of the stand-in map looks (centre and
 * zoom; the stand-in neither tilts nor rotates). The stand-in map renderer draws nothing beyond
 * a plain view.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
