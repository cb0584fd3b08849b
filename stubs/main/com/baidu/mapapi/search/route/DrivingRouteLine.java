// Stand-in for a Baidu driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }

    public static class DrivingStep extends RouteStep {
        private final RouteNode entrance;
        private final String instructions;

        DrivingStep(RouteNode entrance, String instructions, int distance) {
            super(distance);
            this.entrance = entrance;
            this.instructions = instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
