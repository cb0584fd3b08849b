/*
 * Thin request layer for the classify screen that forwards to the inherited manager from
 * BaseModel. It fetches the list of big unit types, and builds a UnitBuilder for one page of units
 * filtered by city, building, floor plan and category. It also resolves the "all" button's
 * background resource.
 */
package net.peldavia.view.classify.model;

import android.content.Context;

import net.peldavia.open.android.lib.callback.BigUnitTypeCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.util.ResUtil;
import net.peldavia.view.BaseModel;

public class ClassifyModel extends BaseModel {

    public ClassifyModel(Context context) {
        super(context);
    }


    public void reqBigUnitTypeList(BigUnitTypeCallBack bigUnitTypeCallBack){
        manager.reqBigUnitTypeList(null, bigUnitTypeCallBack);
    }

    public void reqUnitList(int pageIndex, int pageSize, String cityUuid, String buildingUuid, String floorPlanUuid, String categoryUuid, UnitCallBack unitCallBack) {
        UnitBuilder unitBuilder = new UnitBuilder(cityUuid, buildingUuid);
        // Each filter is applied to the builder before the request is sent.
        unitBuilder.order(3).floorPlanUuid(floorPlanUuid).categoryUuid(categoryUuid).pageSize(pageSize).pageIndex(pageIndex);
        manager.reqUnitList(unitBuilder, unitCallBack);
    }

    /**
     * Looks up a fixed drawable name, so every call returns the same resource id.
     */
    public int getRandomColor(){
        return ResUtil.getDrawableResId("shape_classify_1");
    }
}
