/*
 * Wraps the lifecycle calls of the AMap MapFragment in try blocks. onDestroyView swallows any
 * Throwable without logging. onResume and onDestroy log a NullPointerException and let other
 * exceptions propagate.
 */
package com.cyrotia.cqfleet.map;

import com.amap.api.maps.MapFragment;
import com.cyrotia.cqfleet.util.Log;

public class ZoomMapFragment extends MapFragment {
    @Override
    public void onDestroyView() {
        // Throwable is caught here, which also covers Errors.
        try {
            super.onDestroyView();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (NullPointerException e) {
            Log.e("ZoomMapFragment", "ZoomMapFragment onResume nullpoint error");
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            Log.e("ZoomMapFragment", "ZoomMapFragment onDestroy nullpoint error");
        }
    }
}
