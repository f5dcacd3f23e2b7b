/*
 * Stand-in for the AMap (Gaode) map SDK: geometry on lines of points. The stand-in map renderer
 * draws nothing beyond a plain view.
 */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * The point of the line nearest to the given point: first the index of the segment's start
     * point, second the nearest point on that segment. Null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return Pair.create(0, points.get(0));
        }
        // Local plane around the point: longitude scaled by the cosine of its latitude.
        double scale = Math.cos(Math.toRadians(point.latitude));
        double px = point.longitude * scale;
        double py = point.latitude;
        int bestIndex = 0;
        LatLng bestPoint = points.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * scale;
            double ay = a.latitude;
            double bx = b.longitude * scale;
            double by = b.latitude;
            double lengthSquared = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
            double t = lengthSquared == 0 ? 0 : ((px - ax) * (bx - ax) + (py - ay) * (by - ay)) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            double fx = ax + t * (bx - ax);
            double fy = ay + t * (by - ay);
            double distance = (px - fx) * (px - fx) + (py - fy) * (py - fy);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                bestPoint = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return Pair.create(bestIndex, bestPoint);
    }
}
