package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.SearchBuildingTotal;

/**
 * 搜索建筑回调
 */
public abstract class SearchBuildingTotalCallBack extends BaseCallBack {
    /**
     * 搜索结果获取成功
     *
     * @param searchBuildingList 搜索列表
     */
    public abstract void onReceiveSearchBuildingTotalList(List<SearchBuildingTotal> searchBuildingList);
}
