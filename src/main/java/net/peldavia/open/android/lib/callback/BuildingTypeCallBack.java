package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.BuildingType;

/**
 * 建筑类型选择回调
 */
public abstract class BuildingTypeCallBack extends BaseCallBack {
    /**
     * 建筑类型列表获取成功
     * @param buildingTypeList 建筑类型列表
     * @param totalCount       总数
     */
    public abstract void onReceiveBudingTypeList(List<BuildingType> buildingTypeList, int totalCount);
}
