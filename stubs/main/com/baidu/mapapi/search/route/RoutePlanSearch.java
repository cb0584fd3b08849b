// Stand-in for the Baidu route search (a server): each search posts one result on the main looper,
// with one straight leg from start to end: haversine length, duration from a speed per mode.
// Transit under 1000 m answers ST_EN_TOO_NEAR.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Collections;

public class RoutePlanSearch {
    /**
     * Fixed speeds in metres per second set every duration, where the Baidu SDK takes times from
     * its server: a 2500 m walk gives round(2500 / 1.25) = 2000 s, and the same drive gives 250 s.
     */
    private static final double WALK_SPEED = 1.25;
    private static final double DRIVE_SPEED = 10;
    private static final double TRANSIT_SPEED = 6;
    private static final int TOO_NEAR_FOR_TRANSIT = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.error = check(option.from, option.to);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int d = distance(option.from, option.to);
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(
                    new RouteNode(option.from.getLocation()), "步行 " + d + " 米到达终点", d);
            result.lines.add(new WalkingRouteLine(Collections.singletonList(step), d, (int) Math.round(d / WALK_SPEED)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.error = check(option.from, option.to);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int d = distance(option.from, option.to);
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(
                    new RouteNode(option.from.getLocation()), "驾车 " + d + " 米到达终点", d);
            result.lines.add(new DrivingRouteLine(Collections.singletonList(step), d, (int) Math.round(d / DRIVE_SPEED)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        result.error = check(option.from, option.to);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int d = distance(option.from, option.to);
            if (d < TOO_NEAR_FOR_TRANSIT) {
                result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
            } else {
                // One station per whole kilometre, at least one, on a single BUSLINE step titled
                // 直达线路 instead of the real lines the SDK returns: 4600 m gives 4 stations.
                int stations = Math.max(1, d / 1000);
                TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep(
                        new RouteNode(option.from.getLocation()), "乘坐直达线路，经过 " + stations + " 站到达终点", d,
                        TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo("直达线路", stations));
                result.lines.add(new TransitRouteLine(Collections.singletonList(step), d, (int) Math.round(d / TRANSIT_SPEED)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    private static SearchResult.ERRORNO check(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return SearchResult.ERRORNO.NO_ERROR;
    }

    /** Great-circle distance in whole metres. */
    private static int distance(PlanNode from, PlanNode to) {
        LatLng a = from.getLocation();
        LatLng b = to.getLocation();
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Straight-line haversine on a 6371 km sphere, rounded to whole metres, where the SDK
        // measures along the roads.
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
