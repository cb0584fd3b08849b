/*
 * Builds the login request with protocol number 10001 through ReqUserBase, copying each of
 * account, pwd and code only when the map holds it.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqUserBase;

/**
 * Login by account and password or code.
 */
public class ReqLogin extends ReqUserBase {

    private String account;
    private String pwd;
    private String code;

    public ReqLogin(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("account", maps);
        setIfNotNull("pwd", maps);
        setIfNotNull("code", maps);
    }
}
