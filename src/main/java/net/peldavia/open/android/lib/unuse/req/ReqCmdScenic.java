/*
 * Builds the scenic-spot request with protocol number 10001 from city, site area, point, range,
 * showDis and paging. Each key is copied only when present.
 */
package net.peldavia.open.android.lib.unuse.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Scenic spots of a city, by site area and range around a point.
 */
public class ReqCmdScenic extends ReqCmd {

    private String cityUuid;
    private String siteAreaUuid;
    private double lat;
    private double lon;
    /**
     * range and showDis are ints and stay 0 when absent, as lat and lon stay 0.0.
     */
    private int range;
    private int showDis;

    public ReqCmdScenic(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("cityUuid", maps);
        setIfNotNull("siteAreaUuid", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("range", maps);
        setIfNotNull("showDis", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }
}
