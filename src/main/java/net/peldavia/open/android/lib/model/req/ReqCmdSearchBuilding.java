/*
 * Builds the name search request with protocol number 10003 from fullName, city, building type,
 * point and order. Paging keys are not copied, so both paging fields stay null.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Buildings (and units) of a city bearing a full name.
 */
public class ReqCmdSearchBuilding extends ReqCmd {

    private String fullName;
    private String cityUuid;
    private String builidngTypeUuid;
    private double lat;
    private double lon;
    private int order;

    public ReqCmdSearchBuilding(HashMap<String, Object> maps) {
        super(10003, maps);
        setIfNotNull("fullName", maps);
        setIfNotNull("cityUuid", maps);
        // The key must be spelled exactly as the field, "builidngTypeUuid", since setIfNotNull
        // sets the field of the same name.
        setIfNotNull("builidngTypeUuid", maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        setIfNotNull("order", maps);
    }
}
