/*
 * Request built on ReqCmd with the value 10001 that carries a mall id, a direction and a list of
 * WiFiReading objects. The constructor calls setIfNotNull with each of the three public key
 * constants, and the text of each constant matches a field name.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;
import java.util.List;

import net.peldavia.open.android.lib.model.base.ReqCmd;
import net.peldavia.open.android.lib.model.base.WiFiReading;

public class ReqCmdPredictLocation extends ReqCmd {

    public static final String MALL_ID = "mallId";
    public static final String DIRECTION = "direction";
    public static final String WIFIREADINGS = "wifireadings";

    /**
     * These fields are public as well as having accessors, so other code can read or write them
     * directly.
     */
    public long mallId;
    public int direction;
    public List<WiFiReading> wifireadings;

    public ReqCmdPredictLocation(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull(MALL_ID, maps);
        setIfNotNull(DIRECTION, maps);
        setIfNotNull(WIFIREADINGS, maps);
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<WiFiReading> getWifireadings() {
        return wifireadings;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through this request.
     */
    public void setWifireadings(List<WiFiReading> wifireadings) {
        this.wifireadings = wifireadings;
    }
}
