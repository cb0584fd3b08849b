/*
 * Request built on ReqCmd with the value 10001 that takes the keys UnitBuilder defines. Its
 * constructor calls setIfNotNull for every one of those keys, plus pageIndex and pageSize. Each
 * key that matches a field has a plain getter and setter, and the fields are Strings except lat,
 * lon and order.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdUnit extends ReqCmd {

    private String cityUuid;
    private String blockUuid;
    private String buildingUuid;
    private String floorPlanUuid;
    private String unitTypeUuid;
    private double lat;
    private double lon;
    private String name;
    /**
     * Defaults to 1 rather than 0. Java assigns this after super(...) returns and before the
     * setIfNotNull calls below, so a value written by those calls is not overwritten by this
     * default. A value written inside the ReqCmd constructor would be overwritten.
     */
    private int order = 1;
    private String categoryUuid;

    public ReqCmdUnit(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("cityUuid", maps);
        setIfNotNull("blockUuid", maps);
        setIfNotNull("buildingUuid", maps);
        setIfNotNull("floorPlanUuid", maps);
        setIfNotNull("unitTypeUuid", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("name", maps);
        setIfNotNull("order", maps);
        // pageIndex and pageSize have no field in this class, yet they are read with the same call
        // as the other keys.
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
        setIfNotNull("categoryUuid", maps);
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }

    public String getBlockUuid() {
        return blockUuid;
    }

    public void setBlockUuid(String blockUuid) {
        this.blockUuid = blockUuid;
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

    public String getUnitTypeUuid() {
        return unitTypeUuid;
    }

    public void setUnitTypeUuid(String unitTypeUuid) {
        this.unitTypeUuid = unitTypeUuid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }
}
