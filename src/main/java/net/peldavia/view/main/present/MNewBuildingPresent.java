/*
 * Builds and refreshes a sectioned grid of buildings with three header groups: recently visited
 * history, up to three hot buildings, and nearby buildings. refresh() rebuilds the list in a fixed
 * order: the history items come first, then the hot-building request runs, and only after it
 * finishes does the nearby request start. Items collect in realData and are copied into data, the
 * adapter's list, when the nearby request succeeds or fails. The hosting activity presenter bound
 * through bindActivity receives the hide-loading and no-data callbacks, and onResume re-inserts
 * the history section unless a refresh is still running.
 */
package net.peldavia.view.main.present;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.BaseFlexibleAdapter;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.HotBuilding;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.main.bean.BuildingHeader;
import net.peldavia.view.main.bean.BuildingItem;
import net.peldavia.view.main.model.MNewBuildingModel;
import net.peldavia.view.search.SearchActivity;
import net.peldavia.view.search.VoiceSearchActivity;
import net.peldavia.view.search.present.VoiceSearchPresent;

public class MNewBuildingPresent extends BasePresent {
    private BaseFlexibleAdapter adapter;
    private MNewBuildingView mNewBuildingView;
    private MNewBuildingModel mNewBuildingModel;
    private MNewBuildingAcPresent acPresent;
    /**
     * Both lists hold only BuildingItem instances with a header set; the casts in
     * resetHistoryBuilding rely on this.
     */
    private List<AbstractFlexibleItem> data;
    /**
     * realData is the working list that gets edited; data is the list the adapter was built on.
     * Changes reach the screen only when realData is copied into data and updateDataSet is called.
     */
    private List<AbstractFlexibleItem> realData;
    /**
     * True from refresh() until the nearby request's onPostReq. While it is true, onResume leaves
     * the list alone so a load in progress is not overwritten.
     */
    private boolean isRefreshing;
    /**
     * Shared by the hot and nearby callbacks. A failure in either request leads to one
     * network-error toast at the end of the chain, and the flag is then cleared.
     */
    private boolean hadReqFailure = false;

    /**
     * Callbacks the hosting fragment provides: it installs the adapter, stops the pull-to-refresh
     * indicator and launches activities.
     */
    public interface MNewBuildingView extends BaseView {
        void setRlvNewBuildingAdapter(BaseFlexibleAdapter adapter);
        void setRefreshing(boolean isFresh);
        void startActivityWithAnim(Intent intent);
    }

    public interface MNewBuildingAcPresent extends BaseAcPresent {}

    public MNewBuildingPresent(Context context, MNewBuildingView view) {
        super(context, view);
        mNewBuildingView = view;
        mNewBuildingModel = new MNewBuildingModel(context);
        data = new ArrayList<>();
        realData = new ArrayList<>();
    }

    /**
     * Returns this so it can be chained after construction. The activity presenter must be bound
     * before showNoDataDialog or the nearby request's onPostReq runs, because both call it.
     */
    public MNewBuildingPresent bindActivity(MNewBuildingAcPresent present) {
        acPresent = present;
        return this;
    }

    @Override
    public void loadingData() {

    }

    /**
     * Updates the model and the presenter together, so later header and item creation use the same
     * context.
     */
    @Override
    public void setContext(Context context) {
        mNewBuildingModel.setContext(context);
        mContext = context;
    }

    /**
     * getSpanSize reads the adapter field, so setRlvNewBuildingAdapter must have run before the
     * grid lays out any rows.
     */
    public GridLayoutManager createNewGridLayoutManager(final int mColumnCount) {
        GridLayoutManager gridLayoutManager = new SmoothScrollGridLayoutManager(mContext, mColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the whole width and other rows take one column. For example,
                // with mColumnCount 3 a header takes 3 spans and each building takes 1, giving
                // three buildings per row.
                switch (adapter.getItemViewType(position)) {
                    case R.layout.item_main_header:
                        return mColumnCount;
                    default:
                        return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    public void setRlvNewBuildingAdapter() {
        // The adapter keeps the data list, which is why later updates clear and refill data and
        // then pass it back through updateDataSet.
        adapter = new BaseFlexibleAdapter(data);
        BaseFlexibleAdapter.DEBUG = true;
        mNewBuildingView.setRlvNewBuildingAdapter(adapter);
        // Headers stay visible and are not sticky; orphan headers are kept, and items are unlinked
        // when headers are removed.
        adapter.setRemoveOrphanHeaders(false).setNotifyChangeOfUnfilteredItems(true).setAnimationOnScrolling(false);
        adapter.setLongPressDragEnabled(false).setHandleDragEnabled(false).setSwipeEnabled(true)
                .setUnlinkAllItemsOnRemoveHeaders(true).setDisplayHeadersAtStartUp(true)
                .setDisplayHeadersAtStartUp(true).showAllHeaders();
        adapter.disableStickyHeaders();
    }

    public void showNoDataDialog() {
        acPresent.showNoDataDialog();
    }

    /**
     * Text search opens SearchActivity with type 0. Voice search opens VoiceSearchActivity with
     * the building search type. Other view ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_txt_search:
                Intent searchIntent = new Intent(mContext, SearchActivity.class);
                searchIntent.putExtra("type", 0);
                mNewBuildingView.startActivityWithAnim(searchIntent);
                break;
            case R.id.ib_voice_search:
                Intent voiceSearchIntent = new Intent(mContext, VoiceSearchActivity.class);
                voiceSearchIntent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_BUILDING);
                mNewBuildingView.startActivityWithAnim(voiceSearchIntent);
                break;
        }
    }

    public void startActivity(Intent intent) {
        mNewBuildingView.startActivityWithAnim(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true makes the rebuilt history section reach the adapter right away.
        if (!isRefreshing) resetHistoryBuilding(true);
    }

    public void refresh() {
        // Hot and nearby run in sequence, and isRefreshing is cleared only in the nearby
        // onPostReq.
        isRefreshing = true;
        loadHistoryBuilding();
        loadHotBuilding();
    }

    public void clearData() {
        data.clear();
        realData.clear();
    }

    public void loadHistoryBuilding() {
        // Clearing both lists first lets the history items land at index 0 of an empty realData.
        // Here the history is not pushed to the adapter; the nearby callback does that.
        clearData();
        resetHistoryBuilding(false);
    }

    /**
     * The history section is shown only when there are at least 3 history entries; with fewer, any
     * existing history section is removed. Example: realData is [h1,h2,h3,hot1,near1] and 4
     * history entries are stored. The three old items are removed, then four new ones are inserted
     * at 0 to 3, giving [n1,n2,n3,n4,hot1,near1]. With isResume false the adapter is not updated.
     */
    public void resetHistoryBuilding(boolean isResume) {
        if (mContext != null) {
            List<History> historyBuilding  = mNewBuildingModel.getHistoryBuilding();
            if (historyBuilding.size() >= 3) {
                // History items are always inserted at the front, so the history section is looked
                // for only when the first item carries the history type name.
                if (realData.size() != 0) {
                    BuildingItem item = (BuildingItem) realData.get(0);
                    if (item.getHeader().getTypeName().equals("最近访问")) {
                        // Walking backwards keeps the remaining indices valid after each remove.
                        for (int i = realData.size() - 1; i >= 0; i--) {
                            BuildingItem item1 = (BuildingItem) realData.get(i);
                            if (item1.getHeader().getTypeName().equals("最近访问")) {
                                realData.remove(i);
                            }
                        }
                    }
                }
                BuildingHeader historyHeader = new BuildingHeader(mContext, R.mipmap.icon_home_recently, "最近访问");
                for (int i = 0; i < historyBuilding.size(); i++) {
                    History history = historyBuilding.get(i);
                    BuildingItem buildingItem = mNewBuildingModel.changeHistory2BuildingItem(history);
                    buildingItem.setHeader(historyHeader);
                    // Inserting at index i places the history items ahead of the hot and nearby
                    // items, in the order the model returns them.
                    realData.add(i, buildingItem);
                }
                if (isResume) {
                    data.clear();
                    data.addAll(realData);
                    adapter.updateDataSet(data, false);
                }
            } else {
                if (realData.size() != 0) {
                    BuildingItem item = (BuildingItem) realData.get(0);
                    if (item.getHeader().getTypeName().equals("最近访问")) {
                        for (int i = realData.size() - 1; i >= 0; i--) {
                            BuildingItem item1 = (BuildingItem) realData.get(i);
                            if (item1.getHeader().getTypeName().equals("最近访问")) {
                                realData.remove(i);
                            }
                        }
                        // The adapter is refreshed here only when a history section was actually
                        // removed; otherwise the visible list has not changed.
                        if (isResume) {
                            data.clear();
                            data.addAll(realData);
                            adapter.updateDataSet(data, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Results append to realData after the history section. The request's onPostReq starts the
     * nearby request whether this one succeeded or failed, so hot items always come before nearby
     * ones.
     */
    public void loadHotBuilding() {
        mNewBuildingModel.reqHotBuilding(new HotBuildingCallBack() {
            @Override
            public void onReceiveHotBuildingList(List<HotBuilding> hotBuildings, int totalNum) {
                if (!hotBuildings.isEmpty()) {
                    BuildingHeader hotHeader = new BuildingHeader(mContext, R.mipmap.icon_home_hot, "热门商场");
                    int count = hotBuildings.size();
                    // Caps the hot section at three. For example, 5 results give 3 items and 2
                    // results give 2.
                    if (hotBuildings.size() > 3) count = 3;
                    for (int i = 0; i < count; i++) {
                        HotBuilding hotBuilding = hotBuildings.get(i);
                        BuildingItem buildingItem = mNewBuildingModel.changeHotBuilding2BuildingItem(hotBuilding);
                        buildingItem.setHeader(hotHeader);
                        realData.add(buildingItem);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e("loadHotBuilding--" + msg);
                hadReqFailure = true;
            }

            @Override
            public void onPostReq() {
                loadNearbyBuilding();
            }
        });
    }

    private void loadNearbyBuilding() {
        mNewBuildingModel.reqBuildingList(new BuildingCallBack() {
            // Nearby results are appended with no count limit. This callback then publishes the
            // whole realData, so history and hot items appear in the same update.
            @Override
            public void onReceiveBuildingList(List<Building> buildings, int totalNum) {
                if (!buildings.isEmpty()) {
                    BuildingHeader nearbyHeader = new BuildingHeader(mContext, R.mipmap.icon_home_nearby, "附近商场");
                    for (int i = 0; i < buildings.size(); i++) {
                        Building building = buildings.get(i);
                        BuildingItem buildingItem = mNewBuildingModel.changeBuilding2BuildingItem(building);
                        buildingItem.setHeader(nearbyHeader);
                        realData.add(buildingItem);
                    }
                }
                data.clear();
                data.addAll(realData);
                adapter.updateDataSet(data, false);
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e("loadNearbyBuilding--" + msg);
                hadReqFailure = true;
                // On failure, whatever history and hot items were already gathered are still
                // shown.
                data.clear();
                data.addAll(realData);
                adapter.updateDataSet(data, false);
            }

            @Override
            public void onPostReq() {
                // Ends the refresh cycle: clears isRefreshing, hides the activity loading
                // indicator and stops the refresh spinner.
                super.onPostReq();
                isRefreshing = false;
                acPresent.hideLoading();
                mNewBuildingView.setRefreshing(false);
                // A network failure shows the toast instead of the no-data dialog. The dialog
                // appears only when every request succeeded and all three sections are empty.
                if (hadReqFailure) {
                    mNewBuildingView.showToast(R.string.net_error);
                    hadReqFailure = false;
                } else {
                    if (realData.size() == 0) showNoDataDialog();
                }
            }
        });
    }
}
