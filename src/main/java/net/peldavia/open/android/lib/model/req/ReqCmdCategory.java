/*
 * Passes 10101 and the map to ReqCmd, then calls setIfNotNull for "type", the key that matches its
 * int field.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdCategory extends ReqCmd {

    /**
     * Starts at 0, the Java default for an int field that has no initializer.
     */
    private int type;

    public ReqCmdCategory(HashMap<String, Object> maps) {
        super(10101, maps);
        setIfNotNull("type", maps);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
