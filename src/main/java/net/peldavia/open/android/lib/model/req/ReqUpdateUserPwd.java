package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqUserBase;

/**
 * Set a new password with the code sent to the phone.
 */
public class ReqUpdateUserPwd extends ReqUserBase {

    private String phone;
    private String pwd;
    private String code;

    public ReqUpdateUserPwd(HashMap<String, Object> maps) {
        super(10004, maps);
        setIfNotNull("phone", maps);
        setIfNotNull("pwd", maps);
        setIfNotNull("code", maps);
    }
}
