/*
 * Drives a paged list screen that shows either buildings or hospital blocks, depending on the type
 * read from the launching Intent. A type of -1 selects the block branch and any other value
 * selects the building branch. setRlvAdapter must run before loadingData or loadMore, because the
 * loaders write into the adapter fields it creates. loadingData reads local history when the title
 * equals the recently-visited literal, and otherwise requests page one from the network. The
 * network callbacks share pageIndex and totalNum with loadMore: the first page records totalNum,
 * later pages append, and a failure rolls pageIndex back.
 */
package net.peldavia.view.main.present;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.Position;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.HotBuilding;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.main.MoreBuildingAdapter;
import net.peldavia.view.main.MoreHospitalAdapter;
import net.peldavia.view.main.model.MoreModel;

/**
 * 更多列表的Present
 */

public class MorePresent extends BasePresent {

    //类型
    public static final String INTENT_TYPE = "type";
    //类型名称
    public static final String INTENT_TYPE_NAME = "typeName";
    //类型的uuid
    public static final String INTENT_TYPE_UUID = "typeUuid";

    //View
    private MoreView moreView;
    //Model
    private MoreModel moreModel;

    //类型
    private int type;
    //类型名称
    private String typeName;
    //类型的uuid
    private String typeUuid;

    //毗邻页码
    private int pageIndex = 1;
    //毗邻每页数量
    private int pageSize = 20;
    //毗邻总数
    private int totalNum = 20;

    //适配器
    private MoreBuildingAdapter moreBuildingAdapter;
    private MoreHospitalAdapter moreHospitalAdapter;

    public MorePresent(MoreView moreView) {
        super(moreView);
        this.moreView = moreView;
        moreModel = new MoreModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        typeName = intent.getStringExtra(INTENT_TYPE_NAME);
        typeUuid = intent.getStringExtra(INTENT_TYPE_UUID);
        // A missing type extra yields -1, so an Intent without it falls into the hospital-block
        // branch everywhere.
        type = intent.getIntExtra(INTENT_TYPE, -1);
    }

    public void setRlvAdapter(){
        // The same -1 test is used in loadMore and loadingData, so the adapter created here always
        // matches the adapter the loaders fill.
        if (type != -1){
            setRlvMoreBuildingAdapter();
        }else {
            setRlvMoreHospitalAdapter();
        }
    }

    /**
     * 设置毗邻区域的适配器
     */
    public void setRlvMoreBuildingAdapter(){
        // Both adapters use the item_building row layout; only the model type and click target
        // differ.
        moreBuildingAdapter = new MoreBuildingAdapter(mContext, R.layout.item_building);
        moreView.setRlvMoreBuildingAdapter(moreBuildingAdapter);
        moreBuildingAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Building building = moreBuildingAdapter.getItem(position);
                Intent intent = new Intent(mContext, InMapActivity.class);
                intent.putExtra("buildingUuid", building.getUuid());
                intent.putExtra("buildingName", building.getName());
                moreView.startActivity(intent);
            }
        });
    }

    /**
     * 设置院内的适配器
     */
    public void setRlvMoreHospitalAdapter(){
        moreHospitalAdapter = new MoreHospitalAdapter(mContext, R.layout.item_building);
        moreView.setRlvMoreHospitalAdapter(moreHospitalAdapter);
        moreHospitalAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Block block = moreHospitalAdapter.getItem(position);
                // A new Block built from the clicked item is stored in the static
                // Position.CURRENT_BLOCK before HospitalMapActivity starts, alongside the uuid and
                // name extras.
                Position.CURRENT_BLOCK = new Block(block);
                Intent intent = new Intent(mContext, HospitalMapActivity.class);
                intent.putExtra("blockUuid", block.getUuid());
                intent.putExtra("blockName", block.getName());
                moreView.startActivity(intent);
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void loadMore(){
        // Another page exists while totalNum exceeds the rows requested so far. For example, with
        // totalNum 45 and pageSize 20: page 1 gives 45 > 20, so page 2 loads; 45 > 40, so page 3
        // loads; 45 > 60 is false, so loading completes. The initial totalNum of 20 makes this
        // false until a first-page response replaces it, so loadMore after a history load only
        // completes.
        if (totalNum > pageIndex * pageSize){
            // pageIndex is raised before the request, because the callbacks read the field both to
            // decide clearing and to roll back on failure.
            pageIndex++;
            if (type != -1){
                loadBuildingFromNet();
            }else {
                loadHospitalFromNet();
            }
        }else{
            moreView.onLoadComplete();
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadingData() {
        // The title is set from the Intent's type name before any branch, so history and network
        // lists share it.
        moreView.setTbTitle(typeName);
        if (type != -1){
            if ("最近访问".equals(typeName)){
                loadBuildingFromDB();
            }else {
                loadBuildingFromNet();
            }
        }else {
            if ("最近访问".equals(typeName)) {
                loadHospitalFromDB();
            }else {
                loadHospitalFromNet();
            }
        }
    }

    /**********************毗邻**************************/
    /**
     * 从数据库加载毗邻最近访问
     */
    private void loadBuildingFromDB(){
        // The whole history replaces the list in one step. pageIndex and totalNum stay untouched,
        // and no loading indicator is shown.
        moreBuildingAdapter.clear();
        moreBuildingAdapter.addAll(moreModel.getHistoryBuilding());
        moreView.notifyDataChange();
        moreView.onLoadComplete();
    }

    /**
     * 从网络加载毗邻真实数据
     */
    private void loadBuildingFromNet(){
        moreModel.reqHotBuilding(pageIndex, pageSize, new HotBuildingCallBack() {
            @Override
            public void onPreReq() {
                moreView.showLoading(R.string.loading_data);
            }

            @Override
            public void onReceiveHotBuildingList(List<HotBuilding> hotBuildingList, int totalNum) {
                // On an empty or null page the adapter is left as it is: a toast shows and load-more
                // ends.
                if (hotBuildingList == null || hotBuildingList.size() == 0) {
                    moreView.showToast("暂无数据");
                    moreView.onLoadComplete();
                } else {
                    // Only page one clears the adapter and stores the server's total, so a reload
                    // from page one starts fresh and later pages append.
                    if (pageIndex == 1){
                        moreBuildingAdapter.clear();
                        MorePresent.this.totalNum = totalNum;
                    }
                    // Each HotBuilding is converted into a Building (name, address, coordinates,
                    // uuid and picture path), because the building adapter and its click handler
                    // work on Building.
                    List<Building> buildingList = new ArrayList<>();
                    for (int i = 0; i < hotBuildingList.size(); i++) {
                        HotBuilding hotBuilding = hotBuildingList.get(i);
                        Building building = new Building();
                        building.setName(hotBuilding.getName());
                        building.setAddress(hotBuilding.getAddress());
                        building.setLat(hotBuilding.getLat());
                        building.setLon(hotBuilding.getLon());
                        building.setUuid(hotBuilding.getUuid());
                        building.setPictureWebPath(hotBuilding.getWebPath());
                        buildingList.add(building);
                    }
                    moreBuildingAdapter.addAll(buildingList);
                    moreView.notifyDataChange();
                    moreView.onLoadComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // This undoes the increment from loadMore so the next attempt asks for the same
                // page; page one is never lowered to zero.
                if (pageIndex > 1) pageIndex--;
                moreView.showToast(R.string.net_error);
                moreView.onLoadComplete();
                L.e(errorMsg);
            }

            @Override
            public void onPostReq() {
                // This hides the indicator shown in onPreReq.
                moreView.hideLoading();
            }
        });
    }

    /**********************院内**************************/
    /**
     * 从数据库加载最近访问的医院
     */
    private void loadHospitalFromDB(){
        moreHospitalAdapter.clear();
        moreHospitalAdapter.addAll(moreModel.getHistoryHospital());
        moreView.notifyDataChange();
        moreView.onLoadComplete();
    }

    /**
     * 从网络加载院内真实数据
     */
    private void loadHospitalFromNet(){
        // Blocks are filtered by the type uuid from the Intent and sent with the current
        // position's latitude and longitude.
        moreModel.reqHospital(pageIndex, pageSize, typeUuid,
                Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon(),
                new BlockCallBack() {
                    @Override
                    public void onPreReq() {
                        moreView.showLoading(R.string.loading_data);
                    }

                    @Override
                    public void onReceiveBlock(List<Block> blockList, int totalNum) {
                        // This follows the same rule as the building branch: an empty or null page
                        // leaves the list unchanged and ends loading.
                        if (blockList == null || blockList.size() == 0) {
                            moreView.showToast("暂无数据");
                            moreView.onLoadComplete();
                        } else {
                            if (pageIndex == 1){
                                moreHospitalAdapter.clear();
                                MorePresent.this.totalNum = totalNum;
                            }
                            // Blocks go into the adapter as received, with no conversion.
                            moreHospitalAdapter.addAll(blockList);
                            moreView.notifyDataChange();
                            moreView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (pageIndex > 1) pageIndex--;
                        moreView.showToast(R.string.net_error);
                        moreView.onLoadComplete();
                        L.e(errorMsg);
                    }

                    @Override
                    public void onPostReq() {
                        moreView.hideLoading();
                    }
                });
    }

    /**
     * The screen implements this contract. onLoadComplete is reached on every load path: history,
     * data, empty page, failure and the no-more-pages case.
     */
    public interface MoreView extends BaseView{
        void setRlvMoreBuildingAdapter(MoreBuildingAdapter adapter);
        void setRlvMoreHospitalAdapter(MoreHospitalAdapter adapter);
        void notifyDataChange();
        void setTbTitle(String title);
        void onLoadComplete();
    }
}
