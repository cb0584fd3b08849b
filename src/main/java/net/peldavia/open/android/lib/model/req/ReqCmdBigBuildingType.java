/*
 * Wraps the given map in a ReqCmd with the value 10003 and reads no keys of its own, so the map is
 * handled only by ReqCmd.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdBigBuildingType extends ReqCmd {
    public ReqCmdBigBuildingType(HashMap<String, Object> maps) {
        super(10003, maps);
    }
}
