/*
 * Builds the city-list request with protocol number 10001, copying provienceId, name and paging
 * when the map holds them; provienceId stays 0 when absent.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * Cities, filtered by province and name.
 */
public class ReqCmdCity extends ReqCmd {

    private int provienceId;
    private String name;

    public ReqCmdCity(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("provienceId", maps);
        setIfNotNull("name", maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
    }
}
