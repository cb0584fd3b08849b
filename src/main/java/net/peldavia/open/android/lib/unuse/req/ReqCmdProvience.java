/*
 * Builds the province-list request with protocol number 10001, copying name and paging only when
 * the map holds them.
 */
package net.peldavia.open.android.lib.unuse.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Provinces, filtered by name.
 */
public class ReqCmdProvience extends ReqCmd {

    private String name;

    public ReqCmdProvience(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("name", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }
}
