/*
 * Passes 10003 and the map straight to ReqCmd, the same value ReqCmdBigBuildingType uses, and
 * declares no fields.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdBigUnitType extends ReqCmd {
    public ReqCmdBigUnitType(HashMap<String, Object> maps) {
        super(10003, maps);
    }
}
