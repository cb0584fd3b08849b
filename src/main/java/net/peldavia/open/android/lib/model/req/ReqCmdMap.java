/*
 * Passes 10002 and the map to ReqCmd, then calls setIfNotNull with MALL_ID, whose text "mallId"
 * matches the long field below.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdMap extends ReqCmd{

    public static String MALL_ID = "mallId";

    /**
     * A primitive long, so it reads 0 when no value has been stored.
     */
    private long mallId;

    public ReqCmdMap(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull(MALL_ID, maps);
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }
}
