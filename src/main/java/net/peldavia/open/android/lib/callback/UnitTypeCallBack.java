package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.UnitType;

/**
 * 商户类型回调
 */
public abstract class UnitTypeCallBack extends BaseCallBack {
    /**
     * 商户类型列表获取成功
     * @param unitTypeList 商户类型列表
     * @param totalCount 总数
     */
    public abstract void onReceiveUnitTypeList(List<UnitType> unitTypeList, int totalCount);
}
