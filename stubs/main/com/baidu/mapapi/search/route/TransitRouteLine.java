// Stand-in for a Baidu transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(List<TransitStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }

    public static class TransitStep extends RouteStep {
        private final RouteNode entrance;
        private final String instructions;
        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;

        TransitStep(RouteNode entrance, String instructions, int distance, TransitRouteStepType stepType,
                    VehicleInfo vehicleInfo) {
            super(distance);
            this.entrance = entrance;
            this.instructions = instructions;
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }
    }
}
