/*
 * Builds the version request with protocol number 10001 from the device's platform, version, sys,
 * model and imei, and clientApp. Each key is copied only when present.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * The latest version for this client.
 */
public class ReqCmdVersion extends ReqCmd {

    private String platform;
    private String version;
    private String sys;
    private String model;
    private String imei;
    private int clientApp;

    public ReqCmdVersion(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("platform", maps);
        setIfNotNull("version", maps);
        setIfNotNull("sys", maps);
        setIfNotNull("model", maps);
        setIfNotNull("imei", maps);
        // clientApp is an int, so it stays 0 when the map lacks it.
        setIfNotNull("clientApp", maps);
    }
}
