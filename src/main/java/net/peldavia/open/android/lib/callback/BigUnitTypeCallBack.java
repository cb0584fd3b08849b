package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.BigUnitType;

/**
 * 大商户分类列表回调
 */
public abstract class BigUnitTypeCallBack extends BaseCallBack {
    /**
     * 分类列表获取成功
     * @param unitTypeList 分类列表
     */
    public abstract void onReceiveUnitTypeList(List<BigUnitType> unitTypeList);
}
