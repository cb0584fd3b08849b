/*
 * Data holder decoded from one floor's route file: the floor plan's name and uuid plus its line
 * list, whose endpoints the planner stamps with that uuid so path points can be grouped per floor.
 */
package net.peldavia.mapsdk.route.model;

import java.util.List;

public class Route {
    private String floorPlanName;
    private String floorPlanUuid;
    private List<Line> items;

    public String getFloorPlanName() {
        return floorPlanName;
    }

    public String getFloorPlanUuid() {
        return floorPlanUuid;
    }

    public List<Line> getItems() {
        return items;
    }

    public void setFloorPlanName(String floorPlanName) {
        this.floorPlanName = floorPlanName;
    }

    public void setFloorPlanUuid(String floorPlanUuid) {
        this.floorPlanUuid = floorPlanUuid;
    }

    public void setItems(List<Line> items) {
        this.items = items;
    }
}
