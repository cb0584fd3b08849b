/*
 * Marks a searched route on a BaiduMap. route clears every overlay first, so each call replaces
 * the previous drawing, then adds a marker at each step's entrance. Only walking, transit and
 * driving steps are recognised, and any other step type gets no marker. first is only stored here,
 * for callers to read and reset.
 */
package net.peldavia.view.outside.engine;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import net.peldavia.R;

/**
 * Draws a route on the outdoor map: the map is cleared and each step's entrance gets a marker.
 * first stays true until the route screen has centred the map once.
 */
public class BaiduRouteEngine {

    private boolean first = true;

    public void route(RouteLine routeLine, BaiduMap baiduMap) {
        // Cleared before the null check, so passing null just removes the old route.
        baiduMap.clear();
        if (routeLine == null) {
            return;
        }
        // One descriptor is shared by all markers of this call.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.mappage_icon_address);
        // routeLine is a raw RouteLine, so steps come back as Object and entranceOf sorts them by
        // kind.
        for (Object step : routeLine.getAllStep()) {
            RouteNode entrance = entranceOf(step);
            // Steps without an entrance or a location are skipped rather than marked at a null
            // position.
            if (entrance != null && entrance.getLocation() != null) {
                baiduMap.addOverlay(new MarkerOptions().position(entrance.getLocation()).icon(icon));
            }
        }
    }

    private RouteNode entranceOf(Object step) {
        if (step instanceof WalkingRouteLine.WalkingStep) {
            return ((WalkingRouteLine.WalkingStep) step).getEntrance();
        } else if (step instanceof TransitRouteLine.TransitStep) {
            return ((TransitRouteLine.TransitStep) step).getEntrance();
        } else if (step instanceof DrivingRouteLine.DrivingStep) {
            return ((DrivingRouteLine.DrivingStep) step).getEntrance();
        }
        return null;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
