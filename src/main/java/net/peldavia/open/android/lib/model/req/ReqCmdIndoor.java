/*
 * Builds the indoor request with protocol number 10002 from a point, the scanned Wi-Fi readings
 * and an optional building and floor. No paging keys are copied, so both paging fields stay null.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;
import java.util.List;

import net.peldavia.open.android.lib.model.base.ReqCmd;
import net.peldavia.open.android.lib.model.base.WiFiReading;

/**
 * Whether a point (with the Wi-Fi seen there) is inside a building.
 */
public class ReqCmdIndoor extends ReqCmd {

    private double lat;
    private double lon;
    private List<WiFiReading> wifireadings;
    private String buildingUuid;
    private String floorPlanUuid;

    public ReqCmdIndoor(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull("lat", maps);
        setIfNotNull("lon", maps);
        // The map value under "wifireadings" must fit the field, a List of WiFiReading, as it is
        // set by name.
        setIfNotNull("wifireadings", maps);
        setIfNotNull("buildingUuid", maps);
        setIfNotNull("floorPlanUuid", maps);
    }
}
