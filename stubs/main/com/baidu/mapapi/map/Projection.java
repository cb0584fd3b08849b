// Stand-in for the Baidu map projection: linear around the map's target, k px per degree.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Maps degrees linearly around the target, unlike the Baidu SDK's nonlinear projection: with k =
 * 1000 and a 1080 px wide view, a point 0.1° east of the target lands at x = 540 + 100 = 640.
 */
public class Projection {
    private final LatLng target;
    private final double k;
    private final double cx;
    private final double cy;

    Projection(LatLng target, double pxPerDegree, int width, int height) {
        this.target = target;
        this.k = pxPerDegree;
        this.cx = width / 2.0;
        this.cy = height / 2.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(cx + (latLng.longitude - target.longitude) * k),
                (int) Math.round(cy - (latLng.latitude - target.latitude) * k));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude + (cy - point.y) / k, target.longitude + (point.x - cx) / k);
    }
}
