/*
 * Pages unit data for the unit grid through ClassifyModel, filtered by city, building, floor plan
 * and category. refresh restarts at page 1, and loadMore requests the next page. Each response
 * advances page and, on the first page, sets totalPage, which hasMore compares against. Units
 * become UnitItems that share one UnitHeader per run of the same floor plan name. preFloorName and
 * preHeader carry the current run across pages, so a floor plan split between two pages keeps one
 * header.
 */
package net.peldavia.view.classify;

import android.content.Context;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.view.BaseSource;
import net.peldavia.view.classify.bean.UnitHeader;
import net.peldavia.view.classify.bean.UnitItem;
import net.peldavia.view.classify.model.ClassifyModel;
import net.peldavia.view.classify.present.ClassifyPresent;

public class UnitSource extends BaseSource implements IAsyncDataSource<List<UnitItem>> {
    private ClassifyPresent classifyPresent;
    private ClassifyModel classifyModel;
    private String cityUuid;
    private String buildingUuid;
    private String floorPlanUuid;
    private String categoryUuid;

    private String preFloorName;
    private UnitHeader preHeader;


    public UnitSource(Context context,
                      ClassifyPresent classifyPresent,
                      ClassifyModel classifyModel,
                      String cityUuid,
                      String buildingUuid,
                      String floorPlanUuid,
                      String categoryUuid) {
        super(context);
        this.classifyPresent = classifyPresent;
        this.classifyModel = classifyModel;
        this.cityUuid = cityUuid;
        this.buildingUuid = buildingUuid;
        this.floorPlanUuid = floorPlanUuid;
        this.categoryUuid = categoryUuid;
        // Each request asks for 32 units.
        pageSize = 32;
    }

    /**
     * The new filter applies only to requests made after this call, so a refresh is needed to
     * reload from the first page.
     */
    public void setFloorPlanUuid(String floorPlanUuid) {
        this.floorPlanUuid = floorPlanUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<UnitItem>> responseSender) throws Exception {
        // Resetting preFloorName makes the first unit of the new list count as a new floor plan,
        // so it starts its own header.
        page = 1;
        preFloorName = "";
        return loadUnit(responseSender);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<UnitItem>> responseSender) throws Exception {
        return loadUnit(responseSender);
    }

    private RequestHandle loadUnit(final ResponseSender<List<UnitItem>> responseSender) {
        classifyModel.reqUnitList(page,
                pageSize,
                cityUuid,
                buildingUuid,
                floorPlanUuid,
                categoryUuid,
                new UnitCallBack() {
                    @Override
                    public void onReceiveUnitList(List<Unit> data, int totalNum) {
                        if (page == 1) {
                            // totalPage is a rounded-up division, computed only on the first page.
                            // 70 units give 70 / 32 + 1 = 3 pages, and 64 units give exactly 2.
                            if (totalNum % pageSize == 0) {
                                totalPage = totalNum / pageSize;
                            } else {
                                totalPage = totalNum / pageSize  + 1;
                            }
                        }
                        // page advances even when a page comes back empty, so hasMore still stops
                        // after totalPage pages.
                        page = page + 1;

                        if (data.size() == 0) {
                            responseSender.sendData(new ArrayList<UnitItem>());
                        } else {
                            List<UnitItem> realData = new ArrayList<>();
                            // Starts from the last run's header, so units that continue the
                            // previous page's floor plan keep the same header.
                            UnitHeader header = preHeader;
                            for (Unit unit: data) {
                                // Floor plan names A, A, B produce two headers, and the first is
                                // shared by both A units.
                                if (!unit.getFloorPlanName().equals(preFloorName)) {
                                    header = new UnitHeader(
                                            mContext,
                                            unit.getFloorPlanName(),
                                            unit.getPictureWebPath());
                                    preFloorName = unit.getFloorPlanName();
                                    preHeader = header;
                                }

                                UnitItem item = new UnitItem(
                                        mContext,
                                        classifyPresent,
                                        unit.getName(),
                                        unit.getPictureWebPath(),
                                        unit.getUuid(),
                                        unit.getFloorPlanUuid());
                                item.setHeader(header);
                                realData.add(item);
                            }
                            responseSender.sendData(realData);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server message becomes the message of the exception passed back to
                        // the data source.
                        responseSender.sendError(new Exception(msg));
                    }
                });
        return null;
    }

    @Override
    public boolean hasMore() {
        // After the third of 3 pages, page is 4 and loading stops.
        return page <= totalPage;
    }
}
