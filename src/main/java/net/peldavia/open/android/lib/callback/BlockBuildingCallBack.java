package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.BlockBuilding;

/**
 * block内建筑物回调
 */
public abstract class BlockBuildingCallBack extends BaseCallBack {

    /**
     * block内建筑物请求成功
     * @param buildingList 建筑列表
     */
    public abstract void onReceiveBlockBuilding(List<BlockBuilding> buildingList);
}
