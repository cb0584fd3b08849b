// Stand-in for a Baidu route step: its length in metres.
package com.baidu.mapapi.search.core;

public class RouteStep {
    private final int distance;

    protected RouteStep(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
