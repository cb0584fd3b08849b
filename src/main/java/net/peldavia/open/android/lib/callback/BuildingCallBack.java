package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.Building;

/**
 * 建筑列表回调
 */
public abstract class BuildingCallBack extends BaseCallBack {
    /**
     * 建筑列表获取成功
     *
     * @param buildingList 建筑列表
     * @param totalCount   总数
     */
    public abstract void onReceiveBuildingList(List<Building> buildingList, int totalCount);
}
