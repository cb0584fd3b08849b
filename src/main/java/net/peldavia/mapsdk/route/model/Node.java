package net.peldavia.mapsdk.route.model;

/**
 * A route node. The floor UUID is not in the route file; RoutePlanner stamps it.
 */
public class Node {
    private long id;
    private double lat;
    private double lon;
    private int type;
    private String fUuid;

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getType() {
        return type;
    }

    public String getFUuid() {
        return fUuid;
    }

    public void setFUuid(String fUuid) {
        this.fUuid = fUuid;
    }
}
