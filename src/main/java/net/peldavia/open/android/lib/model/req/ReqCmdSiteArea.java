/*
 * Request built on ReqCmd with the value 10001. Its constructor calls setIfNotNull for cityUuid,
 * name and type, which match its fields, and for pageIndex and pageSize, which have no field here.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdSiteArea extends ReqCmd {
    private String cityUuid;
    private String name;
    /**
     * type is an int, so it reads 0 when nothing sets it, while the two Strings read null.
     */
    private int type;

    public ReqCmdSiteArea(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("cityUuid", maps);
        setIfNotNull("name", maps);
        setIfNotNull("type", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
