/*
 * Hands 10003 and the map to ReqCmd, then calls setIfNotNull for "uuid", which names its only
 * field. ReqCmdBigBuildingType and ReqCmdBigUnitType pass the same value 10003.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdBuildingDetail extends ReqCmd {

    private String uuid;

    public ReqCmdBuildingDetail(HashMap<String, Object> maps) {
        super(10003, maps);
        setIfNotNull("uuid",maps);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
