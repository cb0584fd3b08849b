/*
 * Extends ReqUserBase with the value 10003 and reads no map keys. Its one field, appkey, starts as
 * Config.KEY and can be replaced through setAppkey.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.base.ReqUserBase;

public class UpCmdAppInfo extends ReqUserBase {

    /**
     * Assigned after super(...) returns, so this default replaces anything the superclass
     * constructor may have stored in this field.
     */
    private String appkey = Config.KEY;
    public UpCmdAppInfo(HashMap<String, Object> maps) {
        super(10003, maps);
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
