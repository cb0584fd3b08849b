/*
 * Builds the user-info change request with protocol number 10005 through ReqUserBase, copying
 * userId, session, name and head only when present.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqUserBase;

/**
 * Change the name or head of a signed-in user.
 */
public class ReqUpdateUserInfo extends ReqUserBase {

    /**
     * userId is a long, so it stays 0 when absent.
     */
    private long userId;
    private String session;
    private String name;
    private String head;

    public ReqUpdateUserInfo(HashMap<String, Object> maps) {
        super(10005, maps);
        setIfNotNull("userId", maps);
        setIfNotNull("session", maps);
        setIfNotNull("name", maps);
        setIfNotNull("head", maps);
    }
}
