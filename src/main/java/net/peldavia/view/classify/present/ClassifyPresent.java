/*
 * Presenter for a screen that lists units of one building. Units can be filtered by category and
 * floor, and picking a unit hands its uuids back to the caller. handleIntent must run first to
 * read the building, city and floor values. The setRcv methods then create the category, floor and
 * unit adapters, and loadingData fills them, so those adapters must exist before loadingData and
 * before any click. Category and floor clicks, and the "all" button, share currentCategoryUuid,
 * currentFloorUuid and selectedPosition. Each change clears the unit list, updates unitSource and
 * calls mvcHelper.refresh to reload from the first page.
 */
package net.peldavia.view.classify.present;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.MVCCoolHelper;

import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.open.android.lib.callback.BigUnitTypeCallBack;
import net.peldavia.open.android.lib.model.BigUnitType;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.classify.ClassifyAdapter;
import net.peldavia.view.classify.FloorAdapter;
import net.peldavia.view.classify.UnitAdapter;
import net.peldavia.view.classify.UnitSource;
import net.peldavia.view.classify.bean.Floor;
import net.peldavia.view.classify.bean.UnitItem;
import net.peldavia.view.classify.model.ClassifyModel;

public class ClassifyPresent extends BasePresent implements UnitItem.OnClickUnitItemListener {

    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_CITY_UUID = "cityUuid";
    public static final String INTENT_BUILDING_NAME = "buildingName";
    public static final String INTENT_FLOOR_UUID = "floorUuid";
    public static final String INTENT_FLOOR_NAME = "floorName";
    public static final String INTENT_FLOOR_NAME_ARRAY = "floorNameArray";

    private ClassifyAdapter classifyAdapter;
    private UnitAdapter unitAdapter;
    private FloorAdapter floorAdapter;
    private ClassifyView classifyView;
    private ClassifyModel classifyModel;
    private UnitSource unitSource;
    private String cityUuid;
    private String buildingUuid;
    private String buildingName;
    private String currentFloorUuid;
    private String currentFloorName;
    private MVCCoolHelper<List<UnitItem>> mvcHelper;
    /**
     * Empty means no category filter, the state the "all" button restores.
     */
    private String currentCategoryUuid = "";

    /**
     * Index of the highlighted category row; -1 means "all" is active and no row is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Taken from the intent and rewritten in place by initFloorData.
     */
    private ArrayList<Floor> allFloor;

    public ClassifyPresent(ClassifyView classifyView) {
        super(classifyView);
        this.classifyView = classifyView;
        classifyModel = new ClassifyModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        buildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
        cityUuid = intent.getStringExtra(INTENT_CITY_UUID);
        buildingName = intent.getStringExtra(INTENT_BUILDING_NAME);
        currentFloorUuid = intent.getStringExtra(INTENT_FLOOR_UUID);
        currentFloorName = intent.getStringExtra(INTENT_FLOOR_NAME);
        // Setting up the unit adapter afterwards reads these values, so this must run first.
        allFloor = (ArrayList<Floor>) intent.getSerializableExtra(INTENT_FLOOR_NAME_ARRAY);
    }

    public void setRcvClassifyAdapter() {
        classifyAdapter = new ClassifyAdapter(mContext, R.layout.item_classify);
        classifyView.setClassifyAdapter(classifyAdapter);
        classifyAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // 当前点击对象 ( item )
                BigUnitType clickItemData = classifyAdapter.getItem(position);

                // Tapping the category already active does nothing, which also avoids a needless
                // reload.
                if (currentCategoryUuid.equals(clickItemData.getUuid())) return;

                // The old units are cleared at once so results from the previous category are not
                // shown while the refresh loads.
                unitAdapter.updateDataSet(new ArrayList(), false);
                classifyAdapter.setSelectedPosition(position);
                // If a category was highlighted, its row is redrawn to drop the highlight.
                // Otherwise "all" was active, so its indicator is hidden instead.
                if (selectedPosition != -1) {
                    classifyAdapter.notifyItemChanged(selectedPosition);
                } else {
                    classifyView.setIvAllSelectedVisibility(View.INVISIBLE);
                }
                selectedPosition = position;
                classifyAdapter.notifyItemChanged(selectedPosition);

                currentCategoryUuid = clickItemData.getUuid();
                unitSource.setCategoryUuid(currentCategoryUuid);
                // Both filters are pushed to unitSource before refresh because the source builds
                // its next request from them.
                unitSource.setFloorPlanUuid(currentFloorUuid);
                mvcHelper.refresh();
            }
        });
    }

    /**
     * The grid gives section headers a full row and unit cells one column. For example, with 3
     * columns a header spans 3 and each unit spans 1, giving three units per row. View types not
     * listed also span 1.
     */
    public GridLayoutManager createNewGridLayoutManager(final int mColumnCount) {
        GridLayoutManager gridLayoutManager = new SmoothScrollGridLayoutManager(mContext, mColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position equal to the item count, one past the last item, spans the full row.
                if (position == unitAdapter.getItemCount()) {
                    return mColumnCount;
                }
                int spanSize = 1;
                switch (unitAdapter.getItemViewType(position)) {
                    case R.layout.item_classify_unit_header:
                        spanSize = mColumnCount;
                        break;
                    case R.layout.item_classify_unit_item:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });
        return gridLayoutManager;
    }

    public void setRcvUnitAdapter() {

        unitAdapter = new UnitAdapter(new ArrayList<>());
        mvcHelper = new MVCCoolHelper<>(classifyView.getCoolRefreshView());
        // The source is built from the intent values and the current filters, so handleIntent must
        // have run before this.
        unitSource = new UnitSource(mContext, this, classifyModel, cityUuid, buildingUuid, currentFloorUuid, currentCategoryUuid);
        mvcHelper.setDataSource(unitSource);
        mvcHelper.setAdapter(unitAdapter);

        // Headers with no children are kept, and items are not animated while scrolling.
        unitAdapter.setRemoveOrphanHeaders(false)
                .setNotifyChangeOfUnfilteredItems(true)
                .setAnimationOnScrolling(false);

        unitAdapter.setLongPressDragEnabled(false)
                .setHandleDragEnabled(false)
                .setSwipeEnabled(true)//Enable swipe items
                .setUnlinkAllItemsOnRemoveHeaders(true)//Aggressive mode: Remove headers and all their children when they are removed.
                .setDisplayHeadersAtStartUp(true)//Show Headers at startUp!
                .setDisplayHeadersAtStartUp(true)//Show Headers at startUp!
                .showAllHeaders(); //<=== This will show all headers programmatically at startup
        // refresh loads the first page through unitSource into unitAdapter.
        unitAdapter.enableStickyHeaders();
        mvcHelper.refresh();
    }

    public void setRcvFloorAdapter() {
        floorAdapter = new FloorAdapter(mContext, R.layout.item_classify_floor);
        classifyView.setFloorAdapter(floorAdapter);
        floorAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // 当前点击对象 ( item )
                Floor clickItemData = floorAdapter.getItem(position);
                // The floor dialog closes on any tap, even when the same floor is picked again.
                classifyView.needShowFloorDialog(false);
                // Re-picking the current floor leaves the list and title as they are.
                if (currentFloorUuid.equals(clickItemData.getUuid())) return;
                unitAdapter.updateDataSet(new ArrayList(), false);
                currentFloorName = clickItemData.getName();
                currentFloorUuid = clickItemData.getUuid();
                unitSource.setCategoryUuid(currentCategoryUuid);
                unitSource.setFloorPlanUuid(currentFloorUuid);
                mvcHelper.refresh();
                classifyView.setTbFloorPlanName(currentFloorName);
            }
        });
    }

    /**
     * Dispatches the "all" button, toolbar back and toolbar right taps by view id.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_all:
                // Only acts when a category is selected. It clears the highlight and the category
                // filter, then reloads every category for the current floor.
                if (selectedPosition != -1) {
                    unitAdapter.updateDataSet(new ArrayList(), false);
                    classifyView.setIvAllSelectedVisibility(View.VISIBLE);
                    classifyAdapter.setSelectedPosition(-1);
                    classifyAdapter.notifyItemChanged(selectedPosition);
                    selectedPosition = -1;
                    currentCategoryUuid = "";
                    unitSource.setCategoryUuid(currentCategoryUuid);
                    unitSource.setFloorPlanUuid(currentFloorUuid);
                    mvcHelper.refresh();
                }
                break;
            case R.id.toolbar_nav_btn:
                classifyView.finish();
                break;
            case R.id.toolbar_right:
                classifyView.needShowFloorDialog(true);
                break;
        }
    }

    @Override
    public void loadingData() {
        // Relies on the three setRcv methods having created the adapters this fills.
        classifyView.setBtnAllBg(classifyModel.getRandomColor());
        classifyView.setTbFloorPlanName(currentFloorName);
        classifyView.setTbTitle(buildingName);
        reqBigUnitType();
        initFloorData();
    }

    /**
     * Reverses the floors from the intent and puts a synthetic entry with an empty uuid first. For
     * example, [A, B, C] becomes [entry, C, B, A]. Adding each floor at index 0 is what produces
     * the reversal.
     */
    private void initFloorData() {
        Floor tempAll = new Floor();
        tempAll.setUuid("");
        tempAll.setName("全部");
        ArrayList<Floor> temp = new ArrayList<>();
        for (Floor it : allFloor) {
            temp.add(0, it);
        }
        temp.add(0, tempAll);
        // The intent's list is replaced in place so allFloor holds the same order the adapter
        // shows.
        allFloor.clear();
        allFloor.addAll(temp);
        floorAdapter.addAll(allFloor);
    }

    private void reqBigUnitType() {
        classifyModel.reqBigUnitTypeList(new BigUnitTypeCallBack() {
            @Override
            public void onReceiveUnitTypeList(List<BigUnitType> allUnitTypes) {
                // Types are appended; a failed request only logs and leaves the category list as
                // it was.
                classifyAdapter.addAll(allUnitTypes);
                classifyView.notifyClassifyDataSetChange();
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                L.e("reqBigUnitType--> " +reason);
            }
        });
    }

    /**
     * Returns the tapped unit's floor plan uuid and unit uuid to the caller as an OK result.
     */
    @Override
    public void onClickUnitItem(UnitItem unitItem) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_FLOOR_UUID, unitItem.getFloorPlanUuid());
        intent.putExtra("unitUuid", unitItem.getUnitUuid());
        classifyView.setResultBack(intent, Activity.RESULT_OK);
    }

    public interface ClassifyView extends BaseView {

        void setTbTitle(String title);

        void setTbFloorPlanName(String title);

        void setClassifyAdapter(ClassifyAdapter classifyAdapter);

        void setFloorAdapter(FloorAdapter floorAdapter);

        void setBtnAllBg(int pic);

        void notifyClassifyDataSetChange();

        CoolRefreshView getCoolRefreshView();

        void setResultBack(Intent intent, int code);

        void finish();

        void needShowFloorDialog(boolean need);

        void setIvAllSelectedVisibility(int visible);
    }
}
