/*
 * Stand-in for the AMap (Gaode) map SDK: the source of own-location fixes for the map's
 * location layer. The map calls activate when the layer is turned on and deactivate when it is
 * turned off; the stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        /**
         * Moves the map's own-location dot to this fix.
         */
        void onLocationChanged(Location location);
    }
}
