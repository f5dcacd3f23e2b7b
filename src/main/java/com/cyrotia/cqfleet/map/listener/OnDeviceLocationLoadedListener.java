/*
 * Declares the callback that receives a device location, or null when the location lookup fails.
 */
package com.cyrotia.cqfleet.map.listener;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(GpsLatLng loc);
}
