package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.BigBuildingType;

/**
 * 大厦类型列表回调
 */
public abstract class BigBuildingTypeCallBack extends BaseCallBack {
    /**
     * 大厦类型列表获取成功
     *  @param bigBuildingList 大厦类型列表
     */
    public abstract void onReceiveBudingTypeList(List<BigBuildingType> bigBuildingList);

}
