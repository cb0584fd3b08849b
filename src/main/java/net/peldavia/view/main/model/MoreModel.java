/*
 * Supplies the full "more" lists: every stored building or hospital history row, converted to
 * Building or Block, plus paged hot-building and hospital requests for the selected city. Unlike
 * the main-screen models, it opens a fresh HistoryTable on each call. It also uses the no-argument
 * query instead of the one keyed on the selected city, and it applies no three-row limit. Page
 * index and size come from the caller.
 */
package net.peldavia.view.main.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.builder.BlockBuilder;
import net.peldavia.open.android.lib.model.builder.HotBuildingBuilder;
import net.peldavia.view.BaseModel;

public class MoreModel extends BaseModel {

    public MoreModel(Context context) {
        super(context);
    }
    /**
     * 从数据库中获取历史数据
     *
     * @return 历史数据
     */
    public List<Building> getHistoryBuilding() {
        List<Building> data = new ArrayList<>();
        // A new table per call means no setContext step is needed, only a set mContext.
        HistoryTable table = new HistoryTable(mContext);
        table.setType(0);
        List<History> list = table.query();
        for (int i = 0; i < list.size(); i++) {
            // The table does the conversion itself; the hospital rows below use
            // changeHistory2Block in the same way.
            data.add(table.changeHistory2Building(list.get(i)));
        }
        return data;
    }

    /**
     * 从数据库中获取历史数据
     *
     * @return 历史数据
     */
    public List<Block> getHistoryHospital() {
        List<Block> data = new ArrayList<>();
        HistoryTable table = new HistoryTable(mContext);
        table.setType(2);
        List<History> list = table.query();
        for (int i = 0; i < list.size(); i++) {
            data.add(table.changeHistory2Block(list.get(i)));
        }
        return data;
    }

    /**
     * 请求新建筑活动
     *
     * @param pageIndex        页
     * @param pageSize         条
     */
    public void reqHotBuilding(int pageIndex, int pageSize, HotBuildingCallBack hotBuildingCallBack) {
        HotBuildingBuilder builder = new HotBuildingBuilder(Position.SELECT_CITY.cityUuid);
        // pageIndex and pageSize come straight from the caller with no bounds check.
        builder.pageIndex(pageIndex).pageSize(pageSize);
        manager.reqHotBuildingList(builder, hotBuildingCallBack);
    }
    /**
     * 获取诊所数据
     *
     * @param pageIndex     页码
     * @param pageSize      条数
     * @param categoryUuid  类别UUID
     * @param lat           纬度
     * @param lon           经度
     * @param blockCallBack 建筑物回调
     */
    public void reqHospital(int pageIndex, int pageSize, String categoryUuid, double lat, double lon, BlockCallBack blockCallBack) {
        BlockBuilder builder = new BlockBuilder();
        builder.categoryUuid(categoryUuid)
                .lat(lat)
                .lon(lon)
                .cityUuid(Position.SELECT_CITY.cityUuid)
                .pageIndex(pageIndex)
                .pageSize(pageSize);
        // remark is fixed at 0 here, whereas MHospitalModel takes it from the caller.
        manager.reqBlockList(0, builder, blockCallBack);
    }

}
