/*
 * Stand-in for the AMap (Gaode) map SDK: a marker that moves along a line of points over a set
 * time, telling its listener the distance still to go on each step. The stand-in map renderer
 * draws nothing beyond a plain view.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long STEP_MS = 40;

    private final AMap mAMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor mDescriptor;
    private final List<LatLng> mPoints = new ArrayList<>();
    private long mTotalDurationMs = 10000;
    private MoveListener mMoveListener;
    private Marker mMarker;
    private LatLng mPosition;
    private long mStartTime;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            double total = lengthOf(mPoints.size() - 1);
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mTotalDurationMs);
            moveTo(positionAt(total * fraction));
            if (mMoveListener != null) {
                mMoveListener.move(total * (1 - fraction));
            }
            if (fraction < 1f) {
                mHandler.postDelayed(this, STEP_MS);
            }
        }
    };

    public SmoothMoveMarker(AMap aMap) {
        mAMap = aMap;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        mDescriptor = descriptor;
        if (mMarker != null) {
            mMarker.setIcon(descriptor);
        }
    }

    /**
     * Stops a running move and puts the marker at the first point.
     */
    public void setPoints(List<LatLng> points) {
        mHandler.removeCallbacks(mStep);
        mPoints.clear();
        mPoints.addAll(points);
        if (!mPoints.isEmpty()) {
            moveTo(mPoints.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        mTotalDurationMs = Math.max(1, seconds * 1000L);
    }

    public void setMoveListener(MoveListener listener) {
        mMoveListener = listener;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void startSmoothMove() {
        if (mPoints.isEmpty()) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mStartTime = SystemClock.uptimeMillis();
        mHandler.post(mStep);
    }

    private void moveTo(LatLng position) {
        mPosition = position;
        if (mMarker == null) {
            mMarker = mAMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f).icon(mDescriptor));
        } else {
            mMarker.setPosition(position);
        }
    }

    /**
     * Length in metres of the line from the first point to the point at this index.
     */
    private double lengthOf(int index) {
        double length = 0;
        for (int i = 0; i < index; i++) {
            length += AMapUtils.calculateLineDistance(mPoints.get(i), mPoints.get(i + 1));
        }
        return length;
    }

    private LatLng positionAt(double distance) {
        for (int i = 0; i < mPoints.size() - 1; i++) {
            LatLng a = mPoints.get(i);
            LatLng b = mPoints.get(i + 1);
            double segment = AMapUtils.calculateLineDistance(a, b);
            if (distance <= segment && segment > 0) {
                double t = distance / segment;
                return new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
            distance -= segment;
        }
        return mPoints.get(mPoints.size() - 1);
    }

    public interface MoveListener {
        void move(double distance);
    }
}
