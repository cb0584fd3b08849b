package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.HotBuilding;

/**
 * 热门大厦回调
 */
public abstract class HotBuildingCallBack extends BaseCallBack {
    /**
     * 热门大厦获取成功
     *
     * @param categoryList 热门大厦列表
     * @param totalCount   总数
     */
    public abstract void onReceiveHotBuildingList(List<HotBuilding> categoryList, int totalCount);
}
