/*
 * Passes 10005 and the map to ReqCmd, then calls setIfNotNull for cityUuid, pageIndex and
 * pageSize. Only cityUuid has a field and accessors in this class.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdHotBuilding extends ReqCmd{

    private String cityUuid;

    public ReqCmdHotBuilding(HashMap<String, Object> maps) {
        super(10005, maps);
        setIfNotNull("cityUuid", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }
}
