/*
 * Declares the callback invoked with the map marker the user tapped.
 */
package com.cyrotia.cqfleet.map.listener;

import com.cyrotia.cqfleet.map.model.ZoomMapMarker;

public interface OnMapMarkerClickListener {
    public void onMapMarkerClick(ZoomMapMarker marker);
}
