/*
 * Carries the parameters of a request built on ReqCmd with the value 10105. The constructor calls
 * setIfNotNull once for each of its six fields, using keys spelled exactly as the field names.
 * Each field then has a plain getter and setter. The types are mixed: Strings for the three uuids,
 * doubles for lat and lon, and an int for type.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdNearbyUnit extends ReqCmd {

    private String buildingUuid;
    private String floorPlanUuid;
    /**
     * lat and lon are primitive doubles, so they read 0.0 until a value is stored, and a caller
     * cannot tell that apart from a real coordinate of 0.0.
     */
    private double lat;
    private double lon;
    private int type;
    private String shopUuid;

    public ReqCmdNearbyUnit(HashMap<String, Object> maps) {
        super(10105, maps);
        setIfNotNull("buildingUuid", maps);
        setIfNotNull("floorPlanUuid", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("type", maps);
        setIfNotNull("shopUuid", maps);
    }

    public String getBuildingUuid() {
        return buildingUuid;
    }

    public void setBuildingUuid(String buildingUuid) {
        this.buildingUuid = buildingUuid;
    }

    public String getFloorPlanUuid() {
        return floorPlanUuid;
    }

    public void setFloorPlanUuid(String floorPlanUuid) {
        this.floorPlanUuid = floorPlanUuid;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShopUuid() {
        return shopUuid;
    }

    public void setShopUuid(String shopUuid) {
        this.shopUuid = shopUuid;
    }
}
