/*
 * Forwards 10002 and the map to ReqCmd, then calls setIfNotNull for "uuid", the key UnitPicBuilder
 * stores and the name of this class's one field.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdUnitPic extends ReqCmd {

    private String uuid;
    public ReqCmdUnitPic(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull("uuid", maps);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
