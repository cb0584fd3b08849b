// Stand-in for a Baidu walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(List<WalkingStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }

    public static class WalkingStep extends RouteStep {
        private final RouteNode entrance;
        private final String instructions;

        WalkingStep(RouteNode entrance, String instructions, int distance) {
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
