/*
 * Supplies the new-building screen's data for the selected city. It returns the three most recent
 * building history rows, requests three hot buildings and a six-item building list around the
 * current position, and converts History, HotBuilding and Building into BuildingItem. setContext
 * stores the context and opens the history table, so history lookups need it first. Each request
 * method builds a query object keyed on Position.SELECT_CITY.cityUuid and hands it with the
 * callback to manager.
 */
package net.peldavia.view.main.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Constants;
import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.HotBuilding;
import net.peldavia.open.android.lib.model.builder.BuildingBuilder;
import net.peldavia.open.android.lib.model.builder.HotBuildingBuilder;
import net.peldavia.view.BaseModel;
import net.peldavia.view.main.bean.BuildingItem;

public class MNewBuildingModel extends BaseModel {
    private HistoryTable table;

    public MNewBuildingModel(Context context) {
        super(context);
    }

    @Override
    public void setContext(Context context) {
        // Assigns mContext directly instead of calling super.setContext, then opens the table with
        // that same context.
        mContext = context;
        table = new HistoryTable(context);
    }

    /**
     * 从数据库中获取历史数据
     *
     * @return 历史数据
     */
    public List<History> getHistoryBuilding() {
        List<History> result = new ArrayList<>();
        table.setType(0);
        List<History> list = table.query(Position.SELECT_CITY.cityUuid);
        // Same all-or-nothing rule as the hospital model: three or more rows give the first three,
        // and fewer give an empty list.
        if (list.size() >= 3) {
            result.addAll(list.subList(0, 3));
        }
        return result;
    }

    /**
     * 请求新建筑活动
     */
    public void reqHotBuilding(HotBuildingCallBack hotBuildingCallBack) {
        HotBuildingBuilder builder = new HotBuildingBuilder(Position.SELECT_CITY.cityUuid);
        builder.pageSize(3);
        manager.reqHotBuildingList(builder, hotBuildingCallBack);
    }

    /**
     * 请求热门建筑排序
     *
     * @param buildingCallBack 回调
     */
    public void reqBuildingList(BuildingCallBack buildingCallBack) {
        BuildingBuilder builder = new BuildingBuilder(Position.SELECT_CITY.cityUuid);
        // Fixed to the first page of six, sorted with order(1), positioned at the current location
        // and limited to Constants.BUILDING_TYPE_UUID.
        builder.order(1)
                .LatLon(Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon())
                .buildingTypeUuid(Constants.BUILDING_TYPE_UUID)
                .pageIndex(1)
                .pageSize(6);
        manager.reqBuildingList(builder, buildingCallBack);
    }

    /**
     * 将History转化为BuildingItem
     */
    public BuildingItem changeHistory2BuildingItem(History history) {
        // History rows hold the building under getBuildingUuid, getBuildingName and getMainLogo.
        // The hot-building and building converters below take the image from getWebPath and
        // getPictureWebPath instead.
        return new BuildingItem(mContext, history.getBuildingUuid(), history.getBuildingName(),
                history.getMainLogo(), history.getLat(), history.getLon());
    }

    /**
     * 将HotBuilding转化为BuildingItem
     */
    public BuildingItem changeHotBuilding2BuildingItem(HotBuilding hotBuilding) {
        return new BuildingItem(mContext, hotBuilding.getUuid(), hotBuilding.getName(),
                hotBuilding.getWebPath(), hotBuilding.getLat(), hotBuilding.getLon());
    }

    /**
     * 将Building转化为BuildingItem
     */
    public BuildingItem changeBuilding2BuildingItem(Building building) {
        return new BuildingItem(mContext, building.getUuid(), building.getName(),
                building.getPictureWebPath(), building.getLat(), building.getLon());
    }
}
