package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.UnitDetail;

/**
 * 商户详情回调
 */
public abstract class UnitDetailCallBack extends BaseCallBack {
    /**
     *商户详情获取成功信息
     * @param data 商户详情
     */
    public abstract void onReceiveUnitDetail(UnitDetail data);
}
