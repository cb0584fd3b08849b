package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.Unit;

/**
 * 商户列表回调
 */
public abstract class UnitCallBack extends BaseCallBack {
    /**
     * 商户列表获取成功
     * @param unitList 商户列表
     * @param totalCount 总数
     */
    public abstract void onReceiveUnitList(List<Unit> unitList, int totalCount);
}
