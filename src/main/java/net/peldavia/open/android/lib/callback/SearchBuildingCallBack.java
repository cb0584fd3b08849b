package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.SearchBuilding;

/**
 * 搜索建筑回调
 */
public abstract class SearchBuildingCallBack extends BaseCallBack {
    /**
     * 搜索结果获取成功
     *
     * @param searchBuildingList 搜索列表
     */
    public abstract void onReceiveSearchList(List<SearchBuilding> searchBuildingList);
}
