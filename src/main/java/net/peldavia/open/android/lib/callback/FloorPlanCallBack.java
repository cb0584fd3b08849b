package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.FloorPlan;

/**
 * 楼层平面图列表回调
 */
public abstract class FloorPlanCallBack extends BaseCallBack {
    /**
     * 楼层平面图列表获取成功
     *  @param floorPlanList 楼层平面图列表
     * @param totalCount 总数
     */
    public abstract void onReceiveFloorPlanList(List<FloorPlan> floorPlanList, int totalCount);
}
