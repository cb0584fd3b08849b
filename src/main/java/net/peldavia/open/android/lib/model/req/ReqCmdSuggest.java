/*
 * Builds the suggestion request with protocol number 10001 from the suggestion type, the device's
 * platform, version, sys, model and imei, a phone and the text. Each key is copied only when
 * present.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

/**
 * A suggestion with the device it came from; the content key is "Content".
 */
public class ReqCmdSuggest extends ReqCmd {

    private String type;
    private String platform;
    private String version;
    private String sys;
    private String model;
    private String imei;
    private String phone;
    private String Content;

    public ReqCmdSuggest(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("type", maps);
        setIfNotNull("platform", maps);
        setIfNotNull("version", maps);
        setIfNotNull("sys", maps);
        setIfNotNull("model", maps);
        setIfNotNull("imei", maps);
        setIfNotNull("phone", maps);
        // The key is "Content" with a capital C to match the field; an entry under "content" is
        // never read.
        setIfNotNull("Content", maps);
    }
}
