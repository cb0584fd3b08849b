/*
 * Data holder for one route line between two endpoint nodes; the planner weights type 1 lines by
 * endpoint distance and gives other types zero cost.
 */
package net.peldavia.mapsdk.route.model;

public class Line {
    private Node point0;
    private Node point1;
    private int type;
    private long id;

    public long getId() {
        return id;
    }

    public Node getPoint0() {
        return point0;
    }

    public Node getPoint1() {
        return point1;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPoint0(Node point0) {
        this.point0 = point0;
    }

    public void setPoint1(Node point1) {
        this.point1 = point1;
    }

    public void setType(int type) {
        this.type = type;
    }
}
