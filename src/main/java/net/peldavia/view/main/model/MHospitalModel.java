/*
 * Supplies the hospital screen's data: category requests, the most recent hospital history rows
 * from the local history table, a three-per-page hospital request for one category, and conversion
 * of a History row into a HospitalItem. The history table is opened in setContext, so history
 * lookups need that call to have run first. Request methods hand a built query and the caller's
 * callback to manager. MHospitalPresent calls reqType first and then reqHospital once for each
 * category it gets back.
 */
package net.peldavia.view.main.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.CategoryCallBack;
import net.peldavia.open.android.lib.model.builder.BlockBuilder;
import net.peldavia.open.android.lib.model.builder.CategoryBuilder;
import net.peldavia.view.BaseModel;
import net.peldavia.view.main.bean.HospitalItem;

/**
 * hospital model
 *
 */

public class MHospitalModel extends BaseModel {

    private HistoryTable table;

    public MHospitalModel(Context context) {
        super(context);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Reopened each time the context changes, so the table always uses the latest context.
        table = new HistoryTable(context);
    }

    /**
     * 获取类别
     *
     * @param categoryCallBack 类别回调
     */
    public void reqType(CategoryCallBack categoryCallBack) {
        CategoryBuilder builder = new CategoryBuilder();
        builder.type(1);
        manager.reqCategoryList(builder, categoryCallBack);

    }

    /**
     * 查询历史诊所的数据
     */
    public List<History> getHistoryHospital() {
        List<History> result = new ArrayList<>();
        table.setType(2);
        List<History> list = table.query(Position.SELECT_CITY.cityUuid);
        // All-or-nothing: with 5 rows the first 3 are returned, with 2 rows the result is empty,
        // and never a partial list.
        if (list.size() >= 3) {
            result.addAll(list.subList(0, 3));
        }
        return result;
    }

    /**
     * 将History转化为HosptialItem
     */
    public HospitalItem changeHistory2HospitalItem(History history) {
        return new HospitalItem(mContext, history.getUuid(), history.getPictureWebPath(), history.getBlockName(),
                history.getLat(),
                history.getLon(),
                history.getGrade(), history.getAddress());
    }

    /**
     * 获取诊所数据
     *
     * @param remark        请求标记
     * @param categoryUuid  类别UUID
     * @param lat           纬度
     * @param lon           经度
     * @param blockCallBack 建筑物回调
     */
    public void reqHospital(int remark, String categoryUuid, double lat, double lon, BlockCallBack blockCallBack) {
        BlockBuilder builder = new BlockBuilder();
        builder.categoryUuid(categoryUuid)
                .lat(lat)
                .lon(lon)
                .cityUuid(Position.SELECT_CITY.cityUuid)
                .pageSize(3);
        // remark is passed through unchanged; MHospitalPresent passes the category's index in its
        // header list.
        manager.reqBlockList(remark, builder, blockCallBack);
    }

}
