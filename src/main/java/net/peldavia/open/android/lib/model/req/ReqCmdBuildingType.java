/*
 * Forwards the value 10001 and the map to ReqCmd and adds nothing else, so this class reads no map
 * key itself.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdBuildingType extends ReqCmd {

    public ReqCmdBuildingType(HashMap<String, Object> maps) {
        super(10001, maps);
    }
}
