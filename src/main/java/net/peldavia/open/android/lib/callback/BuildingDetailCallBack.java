package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.BuildingDetail;

/**
 * 大厦详情回调
 */
public abstract class BuildingDetailCallBack extends BaseCallBack {
    /**
     *建筑详情获取成功信息
     * @param data 建筑详情
     */
    public abstract void onReceiveBuildingDetail(BuildingDetail data);
}
