/*
 * Drives a search screen whose mode comes from the integer type in the launching intent: type 0
 * searches building groups, 1 searches units inside one building, 2 searches blocks, and 3
 * searches units inside one block. Text changes reset paging and go through reqSearchData to one
 * of three request methods. Their callbacks fill the matching recycler adapter and toggle the
 * empty view. Clicks in results, history and collections either open a map activity or, in modes 1
 * and 3, hand a result back through setResultBack. The adapter setters must run before any request
 * or history update, because the callbacks use those adapter fields directly; pageIndex, totalNum
 * and isByVoice are shared across all requests.
 */
package net.peldavia.view.search.present;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.Search;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingTotalCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.SearchBuildingTotal;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.outside.OutMapActivity;
import net.peldavia.view.search.HistorySearchAdapter;
import net.peldavia.view.search.SearchBlockAdapter;
import net.peldavia.view.search.SearchBuildingTotalAdapter;
import net.peldavia.view.search.SearchUnitAdapter;
import net.peldavia.view.search.VoiceSearchActivity;
import net.peldavia.view.search.model.SearchModel;

public class SearchPresent extends BasePresent {

    /**
     * Sent when onClick launches the voice screen and matched in onActivityResult, so only that
     * activity's result is read.
     */
    public static final int REQUEST_CODE_VOICE_SEARCH = 1;

    public static final String INTENT_TYPE = "type";
    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_BLOCK_UUID = "blockUuid";
    public static final String INTENT_SEARCH_TXT = "searchTxt";
    /**
     * Same key as INTENT_SEARCH_TXT, so text returned by the voice screen is read under the same
     * extra name as the incoming search text.
     */
    public static final String INTENT_BACK_SEARCH_TXT = "searchTxt";
    private SearchView searchView;
    private HistorySearchAdapter historySearchAdapter;
    private SearchModel searchModel;
    private SearchBuildingTotalAdapter buildingAdapter;//搜索商场适配器
    private SearchUnitAdapter unitAdapter;//搜索商铺适配器
    private SearchBlockAdapter blockAdapter;//搜索医院适配器

    // 0: 商场, 1: 商场内商铺, 2: 医院, 3: 医院内科室
    private int type;
    private String buildingUuid;
    private String blockUuid;
    private String searchTxt;
    /**
     * Set when search text arrives from outside (the intent or a voice result) and cleared in each
     * request's onPostReq, so it only picks the analytics event of the next request.
     */
    private boolean isByVoice = false;

    /**
     * Paging state for unit and block searches. pageIndex is 1-based and totalNum holds the total
     * reported by the latest response; loadMore compares pageIndex * pageSize against totalNum.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private int totalNum = 0;



    public SearchPresent(SearchView searchView) {
        super(searchView);
        this.searchView = searchView;
        searchModel = new SearchModel(mContext);
    }

    /**
     * type defaults to 0 when the extra is absent. buildingUuid scopes mode 1 and blockUuid scopes
     * mode 3. A non-empty preset text is counted as voice input for analytics.
     */
    @Override
    public void handleIntent(Intent intent) {
        type = intent.getIntExtra(INTENT_TYPE, 0);
        buildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
        blockUuid = intent.getStringExtra(INTENT_BLOCK_UUID);
        searchTxt = intent.getStringExtra(INTENT_SEARCH_TXT);
        if (!TextUtils.isEmpty(searchTxt))
            isByVoice = true;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds the unit result adapter used by modes 1 and 3; it must run before reqSearchUnit,
     * whose callback writes to unitAdapter. In mode 1 a click returns the unit and floor with
     * isSearch true. In mode 3 it returns building, floor plan and unit uuid as a department. In
     * other modes a click does nothing.
     */
    public void setRlvSearchUnitAdapter() {
        unitAdapter = new SearchUnitAdapter(mContext, R.layout.item_search_building_total);
        unitAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                final Unit unit = unitAdapter.getItem(position);
                if (1 == type) {//查找商铺
                    setUnitResultBack(unit.getUuid(), unit.getFloorPlanUuid(), true);
                } else if (3 == type) {//查找医院科室
                    setDepartmentResultBack(unit.getBuildingUuid(), unit.getFloorPlanUuid(), unit.getUuid());
                }
            }
        });
        searchView.setRlvSearchAdapter(unitAdapter);
    }

    /**
     * Builds the adapter of grouped building results. A group with exactly one match is resolved
     * by asking for buildings with that name and opening the first through clickSearchItem. A
     * larger group opens the outdoor map with the group name as fullName and clears the search
     * text.
     */
    public void setRlvSearchBuildingAdapter() {
        buildingAdapter = new SearchBuildingTotalAdapter(mContext, R.layout.item_search_building_total);
        buildingAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                SearchBuildingTotal total = buildingAdapter.getItem(position);
                if (total.getTotalNum() == 1) {
                    // The group name is the query, and a loading dialog is shown from onPreReq
                    // until onPostReq hides it.
                    searchModel.reqSearchBuilding(total.getName(), new SearchBuildingCallBack() {
                        @Override
                        public void onPreReq() {
                            super.onPreReq();
                            searchView.showLoading(R.string.loading);
                        }

                        @Override
                        public void onReceiveSearchList(List<SearchBuilding> searchBuildingList) {
                            // No building came back for that name, so only a toast appears and
                            // nothing opens.
                            if (searchBuildingList.isEmpty()) {
                                searchView.showToast(R.string.temporary_update_data);
                            } else {
                                SearchBuilding searchBuilding = searchBuildingList.get(0);
                                clickSearchItem(searchBuilding);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            searchView.showToast(R.string.net_error);
                        }

                        @Override
                        public void onPostReq() {
                            super.onPostReq();
                            searchView.hideLoading();
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, OutMapActivity.class);
                    intent.putExtra("fullName",total.getName());
                    searchView.startActivity(intent);
                    searchView.setETSearchText("");
                }

            }
        });
        searchView.setRlvSearchAdapter(buildingAdapter);
    }


    /**
     * Stores the chosen building in search history, then opens the indoor map for the selected
     * city. The test 1 == type - 1 holds only for type 2: type 2 gives 2 - 1 = 1, so buildingName,
     * buildingUuid, floor plan and the item's own uuid as unitUuid are sent. Any other type opens
     * using the item's own name and uuid as the building.
     */
    public void clickSearchItem(SearchBuilding searchBuilding) {
        searchModel.insertSearchBuilding(searchBuilding);
        Intent intent = new Intent(mContext, InMapActivity.class);
        intent.putExtra("cityUuid", Position.SELECT_CITY.cityUuid);
        if (1 == searchBuilding.getType()-1) {
            intent.putExtra("buildingName", searchBuilding.getBuildingName());
            intent.putExtra("buildingUuid", searchBuilding.getBuildingUuid());
            intent.putExtra("floorUuid", searchBuilding.getFloorPlanUuid());
            intent.putExtra("unitUuid", searchBuilding.getUuid());
        } else {
            intent.putExtra("buildingName", searchBuilding.getName());
            intent.putExtra("buildingUuid", searchBuilding.getUuid());
        }
        searchView.startActivityWithAnim(intent);
    }

    /**
     * Builds the block result adapter used by mode 2. Clicks go through onClickBlock, which also
     * records the block in history.
     */
    public void setRlvSearchBlockAdapter() {
        blockAdapter = new SearchBlockAdapter(mContext, R.layout.item_search_building_total);
        blockAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Block block = blockAdapter.getItem(position);
                onClickBlock(block);
            }
        });
        searchView.setRlvSearchAdapter(blockAdapter);
    }

    /**
     * Builds the history list, and the presenter itself is handed to the adapter. Click handling
     * branches first on the stored record's own type, then on the screen mode.
     */
    public void setHistorySearchAdapter() {
        historySearchAdapter = new HistorySearchAdapter(mContext, R.layout.item_history_search, this);
        historySearchAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                final Search search = historySearchAdapter.getItem(position);
                // Record type 1: in mode 1 the unit is returned to the caller with isSearch false.
                // Otherwise the indoor map opens on that unit, using the city stored with the
                // record.
                if (1 == search.getType()) {
                    if (1 == type) {//查找商铺
                        setUnitResultBack(search.getUuid(), search.getFloorUuid(), false);
                    } else {
                        Intent intent = new Intent(mContext, InMapActivity.class);
                        intent.putExtra("buildingName", search.getBuildingName());
                        intent.putExtra("buildingUuid", search.getBuildingUuid());
                        intent.putExtra("unitUuid", search.getUuid());
                        intent.putExtra("floorUuid", search.getFloorUuid());
                        intent.putExtra("cityUuid", search.getCityUuid());
                        searchView.startActivityWithAnim(intent);
                    }
                } else if(search.getType()==0){
                    // Record type 0 logs an event and opens the indoor map on the building alone,
                    // without floor or unit.
                    UmengManager.sendToUMeng(mContext,"search_click_my_history");
                    //对于商场浏览历史记录直接跳到室内
                    Intent intent = new Intent(mContext, InMapActivity.class);
                    intent.putExtra("buildingName", search.getBuildingName());
                    intent.putExtra("buildingUuid", search.getBuildingUuid());
                    intent.putExtra("cityUuid", search.getCityUuid());
                    searchView.startActivityWithAnim(intent);
                }else if (2 == search.getType()) {
                    UmengManager.sendToUMeng(mContext,"search_click_hospital_history");
                    Intent intent = new Intent(mContext, HospitalMapActivity.class);
                    // Position.CURRENT_BLOCK is a static field. It is filled from the history
                    // record by the model before the hospital map starts.
                    Position.CURRENT_BLOCK = searchModel.getBlockFromCollection(search);
                    intent.putExtra("blockName", search.getBlockName());
                    intent.putExtra("blockUuid", search.getBlockUuid());
                    searchView.startActivityWithAnim(intent);
                } else if (3 == search.getType()) {
                    UmengManager.sendToUMeng(mContext,"search_click_department_history");
                    // In mode 3 a department record is returned to the caller. In any other mode
                    // the hospital map opens directly on the stored building, floor plan and
                    // shape, with isDepartment true.
                    if (3 == type) {//查找医院科室
                        setDepartmentResultBack(search.getBuildingUuid(), search.getFloorUuid(), search.getUuid());
                    } else {
                        Position.CURRENT_BLOCK = searchModel.getBlockFromCollection(search);
                        Intent intent = new Intent(mContext, HospitalMapActivity.class);
                        intent.putExtra("blockName", search.getBlockName());
                        intent.putExtra("blockUuid", search.getBlockUuid());
                        intent.putExtra("buildingUuid", search.getBuildingUuid());
                        intent.putExtra("floorPlanUuid", search.getFloorUuid());
                        intent.putExtra("shapeUuid", search.getUuid());
                        intent.putExtra("isDepartment", true);
                        searchView.startActivityWithAnim(intent);
                    }
                }
            }
        });
        searchView.setHistorySearchAdapter(historySearchAdapter);
    }

    //对于商铺设置返回值
    public void setUnitResultBack(String unitUuid, String floorPlanUuid, boolean isSearch) {
        Intent intent = new Intent();
        intent.putExtra("unitUuid", unitUuid);
        intent.putExtra("floorUuid", floorPlanUuid);
        intent.putExtra("isSearch", isSearch);
        searchView.setResultBack(Activity.RESULT_OK, intent);
    }

    //对于科室设置返回值
    public void setDepartmentResultBack(String buildingUuid, String floorPlanUuid, String shapeUuid) {
        Intent intent = new Intent();
        intent.putExtra("buildingUuid", buildingUuid);
        intent.putExtra("floorPlanUuid", floorPlanUuid);
        intent.putExtra("shapeUuid", shapeUuid);
        searchView.setResultBack(Activity.RESULT_OK, intent);
    }

    /**
     * Opens the guide screen at a history record's stored latitude and longitude, passing the unit
     * name under the buildingName key.
     */
    public void onClickHistoryRight(Search search) {
        Intent intent = new Intent(mContext, GuideActivity.class);
        intent.putExtra("buildingName", search.getUnitName());
        intent.putExtra("Lat", search.getLat());
        intent.putExtra("Lon", search.getLon());
        searchView.startActivityWithAnim(intent);
    }

    /**
     * Rebuilds the history list from storage for the current mode; modes 1 and 3 load only the
     * entries of the current building or block. A type outside 0 to 3 leaves the list empty.
     * setHistorySearchAdapter must have run first.
     */
    public void updateHistory() {
        historySearchAdapter.clear();
        List<Search> searchList = new ArrayList<>();
        if (type == 1) {
            searchList.addAll(searchModel.getSearchListInBuilding(buildingUuid));
        } else if (type == 0) {
            searchList.addAll(searchModel.getSearchBuildingList());
        } else if (type == 2) {
            searchList.addAll(searchModel.getSearchBlockList());
        } else if (type == 3) {
            searchList.addAll(searchModel.getSearchListInBlock(blockUuid));
        }
        historySearchAdapter.addAll(searchList);
    }

    /**
     * Mode 3 never updates the collection view. The other modes load their stored collections and
     * pass them to initViewPager.
     */
    public void updateCollect() {
        if (type != 3) {
            List<Collection> collectionList = new ArrayList<>();
            if (type == 1) {
                collectionList.addAll(searchModel.getCollectionListInBuilding(buildingUuid));
            } else if (type == 0) {
                collectionList.addAll(searchModel.getCollectionBuildingList());
            } else if (type == 2) {
                collectionList.addAll(searchModel.getCollectionBlockList());
            }
            initViewPager(collectionList);
        }
    }

    /**
     * An empty list shows the no-collection view. Otherwise the count for display is capped at 25:
     * with 30 collections, count becomes 25 while the full list of 30 is still passed along.
     */
    public void initViewPager(List<Collection> data) {
        int count = data.size();
        if (count == 0) {
            searchView.setNoCollectionViewVisibility(true);
        } else {
            searchView.setNoCollectionViewVisibility(false);
            if (count > 25)
                count = 25;
            searchView.initCollectionView(count, data);
        }
    }


    /**
     * Routes record types 0, 1 and 2 like history does, but sends no city uuid; in mode 1 a type 1
     * record returns the unit with isSearch false. Any other collection type is ignored.
     */
    public void onClickCollectionItem(Collection collection) {
        if (1 == collection.getType()) {
            if (type == 1) {//查找商铺
                setUnitResultBack(collection.getUuid(), collection.getFloorUuid(), false);
            } else {
                Intent intent = new Intent(mContext, InMapActivity.class);
                intent.putExtra("buildingName", collection.getBuildingName());
                intent.putExtra("buildingUuid", collection.getBuildingUuid());
                intent.putExtra("unitUuid", collection.getUuid());
                intent.putExtra("floorUuid", collection.getFloorUuid());
                searchView.startActivityWithAnim(intent);
            }
        } else if(collection.getType()==0){
            //对于商场收藏夹记录直接跳到室内
            UmengManager.sendToUMeng(mContext,"search_click_my_collection");
            Intent intent = new Intent(mContext, InMapActivity.class);
            intent.putExtra("buildingName", collection.getBuildingName());
            intent.putExtra("buildingUuid", collection.getBuildingUuid());
            searchView.startActivityWithAnim(intent);
        } else if (2 == collection.getType()) {
            Intent intent = new Intent(mContext, HospitalMapActivity.class);
            Position.CURRENT_BLOCK = searchModel.getBlockFromCollection(collection);
            intent.putExtra("blockUuid", collection.getBlockUuid());
            intent.putExtra("blockName", collection.getBlockName());
            searchView.startActivityWithAnim(intent);
        }
    }

    /**
     * Deletes the stored history for the current mode's scope before emptying and refreshing the
     * visible list, so a later updateHistory does not bring the entries back.
     */
    public void onClickClearHistory() {
        if (type == 1) {
            searchModel.deleteSearchInBuilding(buildingUuid);
        } else if (type == 0) {
            searchModel.deleteSearchBuilding();
        } else if (type == 2) {
            searchModel.deleteSearchBlock();
        } else if(type == 3){
            searchModel.deleteSearchInBlock(blockUuid);
        }
        historySearchAdapter.clear();
        historySearchAdapter.notifyDataSetChanged();
    }

    /**
     * Each new text restarts at page 1, so the first-page branch in the callbacks clears old rows
     * before the new ones are added.
     */
    public void onInPutTextChange(String text) {
        pageIndex =1;
        searchTxt = text;
        reqSearchData();
    }


    /**
     * Operations the presenter needs from the hosting screen: adapters are pushed into it, and
     * results and navigation go out through it.
     */
    public interface SearchView extends BaseView {
        void setHistorySearchAdapter(HistorySearchAdapter adapter);

        void setRlvSearchAdapter(RecyclerQuickAdapter adapter);

        void notifySearchResultChange();

        void setETSearchHint(String str);

        void setETSearchText(String str);

        void setETSearchCursorPosition(int position);

        void loadComplete();

        void setResultBack(int resultCode, Intent intent);

        void setEmptyViewVisibility(int visibility);

        void setNoCollectionViewVisibility(boolean visible);

        void initCollectionView(int count, List<Collection> data);

        void startActivityWithAnim(Intent intent);

        void mStartActivityForResult(int requestCode, Intent intent);
    }

    /**
     * Sets the input hint for modes 1, 2 and 3; mode 0 keeps the default hint. Preset text is put
     * into the field with the cursor at its end.
     */
    @Override
    public void loadingData() {
        if (type == 1) {
            searchView.setETSearchHint(mContext.getString(R.string.search_in_building));
        } else if (type == 3) {
            searchView.setETSearchHint(mContext.getString(R.string.search_in_hospital));
        }else if (type == 2) {
            searchView.setETSearchHint(mContext.getString(R.string.search_hospital));
        }
        if (!TextUtils.isEmpty(searchTxt)) {
            searchView.setETSearchText(searchTxt);
            searchView.setETSearchCursorPosition(searchTxt.length());
        }
    }


    /**
     * Handles only the voice request code with non-null data. isByVoice is set so the next request
     * logs as voice, and the returned text replaces the input with the cursor at its end.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE_VOICE_SEARCH && data != null) {
            isByVoice = true;
            String searchTxt = data.getStringExtra(INTENT_BACK_SEARCH_TXT);
            searchView.setETSearchText(searchTxt);
            searchView.setETSearchCursorPosition(searchTxt.length());
        }
    }

    /**
     * Dispatches the clear-history, voice and clear-text buttons by view id; other ids are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_history:
                onClickClearHistory();
                break;
            case R.id.ib_voice_search:
                // The voice screen is allowed to return its text, and its searchType follows the
                // mode. A type outside 0 to 3 sends no searchType.
                Intent intent = new Intent(mContext, VoiceSearchActivity.class);
                intent.putExtra("canSetResult", true);
                if (type == 1) {
                    intent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_UNIT);
                } else if (type == 0) {
                    intent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_BUILDING);
                } else if (type == 2) {
                    intent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_HOSPITAL);
                } else if (type == 3) {
                    intent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_DEPARTMENTS);
                }
                searchView.mStartActivityForResult(REQUEST_CODE_VOICE_SEARCH, intent);
                break;
            case R.id.ib_clear_search:
                searchView.setETSearchText("");
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 never pages, since its request carries no page number, so loading just ends with a
     * toast. Other modes stop once the fetched pages cover totalNum: with totalNum 45, page 2
     * gives 40 < 45 and page 3 is requested; on page 3, 60 >= 45 stops.
     */
    public void loadMore() {
        if (type == 0) {
            searchView.loadComplete();
            searchView.showToast("暂无更多数据");
        } else {
            if (pageIndex * pageSize >= totalNum) {
                searchView.loadComplete();
                searchView.showToast("暂无更多数据");
            } else {
                pageIndex++;
                reqSearchData();
            }
        }
    }

    /**
     * Maps the mode to a request. Mode 1 passes an empty block uuid and relies on the buildingUuid
     * field used inside reqSearchUnit; mode 3 passes blockUuid. Other types send nothing.
     */
    private void reqSearchData() {
        if (type == 0) {
            reqSearchBuilding(searchTxt);
        } else if (type == 1) {
            reqSearchUnit(searchTxt, "");
        } else if (type == 2) {
            reqSearchHospital(searchTxt);
        } else if (type == 3) {
            reqSearchUnit(searchTxt, blockUuid);
        }
    }

    /**
     * Logs a voice or text event, then requests building groups matching the text. This search
     * sends no page number.
     */
    public void reqSearchBuilding(String searchTxt) {
        if(isByVoice){
            UmengManager.sendToUMeng(mContext,"search_search_building_by_voice");
        }else{
            UmengManager.sendToUMeng(mContext,"search_search_building_by_txt");
        }
        searchModel.reqSearchBuildingTotal(searchTxt, new SearchBuildingTotalCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
            }

            @Override
            public void onReceiveSearchBuildingTotalList(List<SearchBuildingTotal> searchBuildingTotalList) {
                // An empty first page shows the empty view over the cleared list.
                if (pageIndex == 1) {
                    if (searchBuildingTotalList.size() == 0) {
                        searchView.setEmptyViewVisibility(View.VISIBLE);
                        buildingAdapter.clear();
                        searchView.notifySearchResultChange();
                    } else {
                        // Both outer conditions are already known to hold here, so the empty view
                        // is always hidden on this path.
                        if (pageIndex == 1 && searchBuildingTotalList.size() != 0) {
                            searchView.setEmptyViewVisibility(View.GONE);
                        }
                        buildingAdapter.clear();
                        buildingAdapter.addAll(searchBuildingTotalList);
                        searchView.notifySearchResultChange();
                    }
                } else {
                    // A later page also replaces the list rather than appending, unlike unit and
                    // block results.
                    buildingAdapter.clear();
                    buildingAdapter.addAll(searchBuildingTotalList);
                    searchView.notifySearchResultChange();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                searchView.showToast(mContext.getString(R.string.net_error));
                L.e(code + "  " + msg);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                // Ends the list's loading state and resets the voice flag, so the following
                // request logs as text unless new voice input arrives.
                searchView.loadComplete();
                isByVoice = false;
            }
        });
    }

    /**
     * Searches units by name within the buildingUuid field and the given block uuid, asking for
     * the current page and pageSize rows.
     */
    public void reqSearchUnit(String unitName, String blockUuid) {
        if(isByVoice){
            if(3==type) {
                UmengManager.sendToUMeng(mContext,"search_search_department_by_voice");
            }else{
                UmengManager.sendToUMeng(mContext,"search_search_shop_by_voice");
            }
        }else{
            if(3==type) {
                UmengManager.sendToUMeng(mContext,"search_search_department_by_txt");
            }else{
                UmengManager.sendToUMeng(mContext,"search_search_shop_by_txt");
            }
        }
        searchModel.reqSearchUnit(pageIndex, pageSize, unitName, buildingUuid, blockUuid, new UnitCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
            }

            @Override
            public void onReceiveUnitList(List<Unit> units, int totalNum) {
                // The total is stored even for an empty page, so loadMore always sees the latest
                // value.
                SearchPresent.this.totalNum = totalNum;
                // The first page clears old rows. Later pages are appended. An empty first page
                // shows the empty view over the cleared list and returns early.
                if (pageIndex == 1) {
                    unitAdapter.clear();
                    if (units.size() == 0) {
                        searchView.setEmptyViewVisibility(View.VISIBLE);
                        searchView.notifySearchResultChange();
                        return;
                    }
                    searchView.setEmptyViewVisibility(View.GONE);
                }
                unitAdapter.addAll(units);
                searchView.notifySearchResultChange();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed later page steps pageIndex back, so the next loadMore asks for the same
                // page again; pageIndex never drops below 1.
                if (pageIndex > 1) pageIndex--;
                searchView.showToast(mContext.getString(R.string.net_error));
                L.e(code + "  " + msg);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                searchView.loadComplete();
                isByVoice = false;
            }
        });
    }

    /**
     * Searches blocks by name, paged and logged the same way as unit searches.
     */
    public void reqSearchHospital(String searchTxt) {
        if(isByVoice){
            UmengManager.sendToUMeng(mContext,"search_search_hospital_by_voice");
        }else{
            UmengManager.sendToUMeng(mContext,"search_search_hospital_by_txt");
        }
        searchModel.reqSearchBlock(pageIndex, pageSize, searchTxt, new BlockCallBack() {

            @Override
            public void onPreReq() {
                super.onPreReq();
            }

            @Override
            public void onReceiveBlock(List<Block> blockList, int totalNum) {
                SearchPresent.this.totalNum = totalNum;
                if (pageIndex == 1) {
                    blockAdapter.clear();
                    if (blockList.size() == 0) {
                        searchView.setEmptyViewVisibility(View.VISIBLE);
                        searchView.notifySearchResultChange();
                        return;
                    }
                    searchView.setEmptyViewVisibility(View.GONE);
                }
                // 只有一个结果时直接进入该医院
                if (pageIndex == 1 && blockList.size()==1) {
                    // The adapter was already cleared, so the list stays empty while onClickBlock
                    // opens the single block, records it in history and clears the input.
                    onClickBlock(blockList.get(0));
                } else {
                    blockAdapter.addAll(blockList);
                    searchView.notifySearchResultChange();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (pageIndex > 1) pageIndex--;
                searchView.showToast(R.string.net_error);
                L.e(msg);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                searchView.loadComplete();
                isByVoice = false;
            }
        });
    }

    /**
     * Records the block in history and stores a copy in the static Position.CURRENT_BLOCK for the
     * hospital map. It then starts that screen with plain startActivity, without the animated
     * launch, and clears the input text.
     */
    private void onClickBlock(Block block) {
        searchModel.insertSearchBlock(block);
        Intent intent = new Intent(mContext, HospitalMapActivity.class);
        Position.CURRENT_BLOCK = new Block(block);
        intent.putExtra("blockName", block.getName());
        intent.putExtra("blockUuid", block.getUuid());
        searchView.startActivity(intent);
        searchView.setETSearchText("");
    }
}
