/*
 * Request built on ReqCmd with the value 10002 and three String fields. The constructor calls
 * setIfNotNull for name, cityUuid and buildingTypeUuid, each key matching a field name, and reads
 * no paging keys.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdSearchBuildingTotal extends ReqCmd {

    /**
     * None of these fields has an initializer, so each stays null when no value is stored.
     */
    private String cityUuid;
    private String buildingTypeUuid;
    private String name;

    public ReqCmdSearchBuildingTotal(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull("name", maps);
        setIfNotNull("cityUuid", maps);
        setIfNotNull("buildingTypeUuid", maps);
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }

    public String getBuildingTypeUuid() {
        return buildingTypeUuid;
    }

    public void setBuildingTypeUuid(String buildingTypeUuid) {
        this.buildingTypeUuid = buildingTypeUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
