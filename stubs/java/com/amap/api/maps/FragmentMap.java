/*
 * Stand-in for the AMap (Gaode) map SDK: not an SDK class. The map that MapFragment and
 * TextureMapFragment each hold: made when first asked for, destroyed with the fragment's view.
 */
package com.amap.api.maps;

class FragmentMap {
    private AMap mMap;

    /**
     * The map; never null, also before the fragment's view exists.
     */
    AMap get() {
        if (mMap == null) {
            mMap = new AMap();
        }
        return mMap;
    }

    /**
     * Destroys the map, so that the next view gets a new one.
     */
    void destroy() {
        if (mMap != null) {
            mMap.destroy();
            mMap = null;
        }
    }
}
