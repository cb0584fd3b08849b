/*
 * Hands the value 10004 and the map to ReqCmd and declares nothing else.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdStyle extends ReqCmd {
    public ReqCmdStyle(HashMap<String, Object> maps) {
        super(10004, maps);
    }
}
