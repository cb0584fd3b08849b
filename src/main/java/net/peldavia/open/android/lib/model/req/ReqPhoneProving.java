/*
 * Extends ReqUserBase rather than ReqCmd and passes it 10002 and the map, then calls setIfNotNull
 * for "phone", which matches its single field.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqUserBase;

public class ReqPhoneProving extends ReqUserBase {

    private String phone;
    public ReqPhoneProving(HashMap<String, Object> maps) {
        super(10002, maps);
        setIfNotNull("phone", maps);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
