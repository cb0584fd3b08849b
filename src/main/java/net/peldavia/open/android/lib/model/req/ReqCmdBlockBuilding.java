/*
 * Passes 10107 and the map to ReqCmd, then calls setIfNotNull for blockUuid, pageIndex and
 * pageSize; only blockUuid has a field here.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdBlockBuilding extends ReqCmd {

    private String blockUuid;

    public ReqCmdBlockBuilding(HashMap<String, Object> maps) {
        super(10107, maps);
        setIfNotNull("blockUuid", maps);
        // pageIndex and pageSize are looked up with the same call, although this class declares no
        // fields by those names.
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }

    public String getBlockUuid() {
        return blockUuid;
    }

    public void setBlockUuid(String blockUuid) {
        this.blockUuid = blockUuid;
    }
}
