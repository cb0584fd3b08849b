/*
 * Builds the request for one scenic spot: it passes command code 10002 and the builder map to
 * ReqCmd, then hands the "uuid" key to setIfNotNull.
 */
package net.peldavia.open.android.lib.unuse.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Details of one scenic spot.
 */
public class ReqCmdScenicDetail extends ReqCmd {

    private String uuid;

    public ReqCmdScenicDetail(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull("uuid", maps);
    }
}
