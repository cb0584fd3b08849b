/*
 * Forwards 10001 and the map to ReqCmd, then calls setIfNotNull for four keys. Two of them,
 * buildingUuid and name, match its String fields, which have plain accessors. The other two,
 * pageSize and pageIndex, have no field in this class.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdFloorPlan extends ReqCmd{
    private String buildingUuid;
    private String name;
    public ReqCmdFloorPlan(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("buildingUuid", maps);
        setIfNotNull("name", maps);
        setIfNotNull("pageSize", maps);
        setIfNotNull("pageIndex", maps);
    }

    public String getBuildingUuid() {
        return buildingUuid;
    }

    public void setBuildingUuid(String buildingUuid) {
        this.buildingUuid = buildingUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
