/*
 * Declares the callback that receives raw touch events from the map view.
 */
package com.cyrotia.cqfleet.map.listener;

import android.view.MotionEvent;

public interface OnMapViewTouchListener {
    public void onTouch(MotionEvent event);
}
