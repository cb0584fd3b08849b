/*
 * Builds the building-list request with protocol number 10001 from the map: city, range, point,
 * order, name, site area, building type and paging. The base must find "netType" first, then each
 * key is copied only if present.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Buildings of a city by type, site area, name and range around a point.
 */
public class ReqCmdBuilding extends ReqCmd {

    private String cityUuid;
    private int range;
    private double lat;
    private double lon;
    private int order;
    private String name;
    private String siteAreaUuid;
    private String buildingTypeUuid;

    public ReqCmdBuilding(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("cityUuid", maps);
        // range and order are ints, so when their keys are absent they stay 0, and lat and lon
        // stay 0.0.
        setIfNotNull("range", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("order", maps);
        setIfNotNull("name", maps);
        setIfNotNull("siteAreaUuid", maps);
        setIfNotNull("buildingTypeUuid", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }
}
