/*
 * Listens to the orientation sensor and passes the azimuth, event.values[0], to one listener only
 * when it differs by more than 2 from the last value passed on. start registers at normal delay
 * only if the device has that sensor, and stop unregisters.
 */
package com.cyrotia.cqfleet.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ZoomSensorManager implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor oSensor;

    /**
     * Last value given to the listener; it starts at 0, so the first event is reported only if it
     * is more than 2 away from 0.
     */
    private float lastX;
    private float currX;
    private  OnOrientationListener onOrientationListener;
    private float[] orientValues = new float[3];

    public ZoomSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void start() {
        if (oSensor != null) {
            sensorManager.registerListener(this, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        orientValues = event.values;
        // The difference is not wrapped at 360, so a change from 359 to 1 counts as 358 and is
        // reported. With lastX at 10, a reading of 11.5 is skipped and 12.5 is reported.
        currX = orientValues[0];
        if (onOrientationListener != null && Math.abs(currX - lastX) > 2) {//旋转角度大于2才会被启用，
            onOrientationListener.onOrientationChanged(currX);
            lastX = currX;//最后要把最后一次的值变成这次的，这样才有效果
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationListener {
        void onOrientationChanged(final float  x);
    }

    public void setOnOrientationListener(OnOrientationListener  listener){
        onOrientationListener = listener;
    }

}
