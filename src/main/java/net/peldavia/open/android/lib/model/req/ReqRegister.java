/*
 * Builds the register request with protocol number 10003 through ReqUserBase, copying phone and
 * code only when present.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqUserBase;

/**
 * Register a phone number with its code.
 */
public class ReqRegister extends ReqUserBase {

    private String phone;
    private String code;

    public ReqRegister(HashMap<String, Object> maps) {
        super(10003, maps);
        setIfNotNull("phone", maps);
        setIfNotNull("code", maps);
    }
}
