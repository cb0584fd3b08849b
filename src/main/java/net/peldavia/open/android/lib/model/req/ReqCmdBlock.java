/*
 * Builds the hospital-list request with protocol number 10101, copying name, categoryUuid, lat,
 * lon, cityUuid and paging from the map. Only keys present in the map are set, so absent lat or
 * lon stay 0.0.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Hospitals of a city, filtered by category and name, near a point.
 */
public class ReqCmdBlock extends ReqCmd {

    private String name;
    private String categoryUuid;
    private double lat;
    private double lon;
    private String cityUuid;

    public ReqCmdBlock(HashMap<String, Object> maps) {
        super(10101, maps);
        setIfNotNull("name", maps);
        setIfNotNull("categoryUuid", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("cityUuid", maps);
        // pageIndex and pageSize go into the boxed base fields; leaving them out of the map keeps
        // them null, which is how a request asks for no page.
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }
}
