/*
 * Request built on ReqCmd with the value 10001 whose constructor calls setIfNotNull for pageIndex,
 * pageSize and categoryUuid. Only categoryUuid, the key UnitTypeBuilder sets, has a field here.
 */
package net.peldavia.open.android.lib.model.req;

import java.util.HashMap;

import net.peldavia.open.android.lib.model.base.ReqCmd;

public class ReqCmdUnitType extends ReqCmd {

    private String categoryUuid;

    public ReqCmdUnitType(HashMap<String, Object> maps) {
        super(10001, maps);
        setIfNotNull("pageIndex", maps);
        setIfNotNull("pageSize", maps);
        setIfNotNull("categoryUuid", maps);
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }
}
