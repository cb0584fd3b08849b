/*
 * Presenter for an indoor hospital map screen. It reads block, building, floor and shape uuids
 * from the launching Intent, loads the block's building list, then creates the map fragment and
 * drives it through frPresent, while the HospitalMapView shows a footer of buildings, a
 * quick-category list, a floor picker and a detail panel. Choosing a unit from the Intent, a
 * search result or a category list goes through setContainDetailDifBuilding, then
 * setContainDetailDifFloor, setContainDetail and reqDepartmentDetail. Once the map reports it has
 * loaded (setFinishLoaded), the handler eases the map to the unit and asks for a nearby unit,
 * whose name feeds the spoken directions. The setRlv*Adapter methods must run before loadingData,
 * and loadingData must run before anything that touches the voice engine or animation.
 */
package net.peldavia.view.inside.present;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.UmengManager;
import net.peldavia.engine.VoiceSpeechEngine;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.shape.FeatureProperty;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.open.android.lib.callback.BlockBuildingCallBack;
import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.BlockBuilding;
import net.peldavia.open.android.lib.model.NearbyUnit;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.ShapeBitmapManager;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.detail.BuildingDetailActivity;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.FooterBuildingAdapter;
import net.peldavia.view.inside.HospitalMapFragment;
import net.peldavia.view.inside.RightCategoryAdapter;
import net.peldavia.view.inside.SingleCategoryAdapter;
import net.peldavia.view.inside.bean.RightCategory;
import net.peldavia.view.inside.model.HospitalMapAcModel;
import net.peldavia.view.search.SearchActivity;

/**
 * Implements AcPresent so that the fragment's presenter, obtained through getFrPresent(this), can
 * call back here for zoom bounds, floor lists, load completion and shape taps.
 */
public class HospitalMapAcPresent extends BasePresent implements HospitalMapFrPresent.AcPresent {

    public static final String INTENT_BLOCK_UUID = "blockUuid";
    public static final String INTENT_BLOCK_NAME = "blockName";
    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_FLOOR_PLAN_UUID = "floorPlanUuid";
    public static final String INTENT_SHAPE_UUID = "shapeUuid";
    public static final String INTENT_IS_DEPARTMENT = "isDepartment";
    /**
     * The INTENT_BACK_* keys reuse the same strings as the forward keys, so a search result Intent
     * carries "buildingUuid", "floorPlanUuid" and "shapeUuid".
     */
    public static final String INTENT_BACK_BUILDING_UUID="buildingUuid";
    public static final String INTENT_BACK_FLOOR_PLAN_UUID="floorPlanUuid";
    public static final String INTENT_BACK_SHAPE_UUID="shapeUuid";
    /**
     * Both come from the launching Intent: floorPlanUuid goes into the fragment arguments in
     * initMapView, and shapeUuid opens a detail once the building list has loaded.
     */
    private String shapeUuid;
    private String floorPlanUuid;
    /**
     * Checked in onActivityResult to recognise results from SearchActivity.
     */
    public static final int REQUEST_CODE_SEARCH = 1;

    /**
     * When true, the first detail request shows no loading indicator. reqDepartmentDetail resets
     * it in onPostReq, so it affects that first request only.
     */
    private boolean isDepartment = false;
    /**
     * Indexes both mapInfos (the reversed list) and the floor picker. It is re-read from the
     * picker in setFinishLoaded and setContainDetailDifFloor.
     */
    private int currentFloorIndex = 0;
    private int preBuildingIndex = 0;

    /**
     * Uuid of the unit whose detail was last requested. It is reset to "" when the panel is
     * hidden, and a non-empty value is what lets HANDLER_EASE_MAP frame the map on it.
     */
    private String currentUnitDetailUuid;
    /**
     * Set just before a search result is opened so that a successful detail is written through
     * insertSearch. It is cleared in that request's onPostReq.
     */
    private boolean isFromSearch = false;
    /**
     * Gates taps on the footer building list.
     */
    private boolean enableChangeMap = true;
    //地图加载完成
    private boolean isFinishLoaded = false;

    //地图加载完成后，开策地图操作
    public static final int HANDLER_EASE_MAP = 1;

    /**
     * Sent both by the listen button and by completion of the nearby request. Playback needs both
     * flags below to be set.
     */
    public static final int HANDLER_PLAY_VOICE = 2;

    //语音播放相关
    private String nearbyUnitName;
    /**
     * A two-sided handshake: isFinishReqNearby means the nearby lookup is done, and
     * isNeedPlayVoice means the user asked to listen. Whichever becomes true second triggers
     * playback.
     */
    private boolean isFinishReqNearby = false;
    private boolean isNeedPlayVoice = false;

    private List<MapInfo> mapInfos;
    private VoiceSpeechEngine voiceSpeechEngine;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this presenter. Both message types run on that thread.
     */
    private Handler handleContainDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_EASE_MAP:
                    // The ease runs once per setFinishLoaded. The flag is cleared at once, so any
                    // duplicate message that arrives later does nothing.
                    if (isFinishLoaded) {
                        isFinishLoaded = false;
                        // Drops queued duplicates of this message.
                        handleContainDetail.removeMessages(HANDLER_EASE_MAP);
                        // The uuid is empty when no unit is selected or after the panel was
                        // hidden, and in that case the map is left where it is.
                        if(!TextUtils.isEmpty(currentUnitDetailUuid)) {
                            frPresent.clearMap();
                            // Three margins are fixed at 125 and one comes from getFooterHeight().
                            HMMargin hmMargin = new HMMargin(125, 125, 125, hospitalMapView.getFooterHeight());
                            frPresent.easeToShape(currentUnitDetailUuid, hmMargin);
                            // Runs after easeToShape because the request uses the current marker
                            // position from the fragment.
                            reqNearbyUnit();
                        }
                    }
                    break;

                case HANDLER_PLAY_VOICE:
                    // Example: the user taps listen before the nearby reply arrives, so
                    // isNeedPlayVoice is true but isFinishReqNearby is false and nothing plays.
                    // When that request's onPostReq sends this message again, both flags are true
                    // and the speech starts.
                    if (isFinishReqNearby&&isNeedPlayVoice) {
                        handleContainDetail.removeMessages(HANDLER_PLAY_VOICE);
                        isNeedPlayVoice = false;
                        // A point tapped on the map speaks the floor name captured at tap time,
                        // while a department speaks the name of mapInfos at currentFloorIndex.
                        if (isPoiDetail)
                            voiceSpeechEngine.play(getPoiDirection());
                        else
                            voiceSpeechEngine.play(getDepartmentDirection());
                    }
                    break;
            }
        }
    };
    /**
     * Used by changeBuildingName to attach building names to category results.
     */
    private List<BlockBuilding> blockBuildingList;


    /**
     * Filled by setZoomLevel from the fragment and used to gate the zoom buttons in onClick. Until
     * then both are 0.0.
     */
    private double minZoomLevel;
    private double maxZoomLevel;

    /**
     * isShowSingleCategory means a category-result dialog should be hidden once the detail
     * resolves. isSingleCategory suppresses the loading indicator when a category has exactly one
     * result.
     */
    private boolean isShowSingleCategory = false;
    private boolean isSingleCategory = false;
    private SingleCategoryAdapter scAdapter;
    /**
     * Paging state for reqSingleCategory. Only page 1 clears the adapter and records total.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total;
    private int preSingeCategoryPosition = 0;

    private String blockName;
    private String blockUuid;
    private String currentBuildingUuid;

    private FooterBuildingAdapter fbAdapter;
    private RightCategoryAdapter rcAdapter;

    /**
     * Floor name captured when a map shape is tapped. getPoiDirection speaks it.
     */
    private String currentPoiFloorPlanName = "";
    private String singleCategoryName;

    /**
     * True after a map shape tap and false after a department detail. It selects the direction
     * text, and in the listen handler it marks the nearby lookup as done, since the shape path
     * makes no nearby request.
     */
    private boolean isPoiDetail = false;
    /**
     * Name of the shown unit, passed to GuideActivity as "buildingName".
     */
    private String containName;

    private HospitalMapAcModel hospitalMapAcModel;
    private HospitalMapFragment fragment;
    private HospitalMapView hospitalMapView;
    private HospitalMapFrPresent frPresent;
    private AnimationDrawable animationDrawable;

    public HospitalMapAcPresent(HospitalMapView baseView) {
        super(baseView);
        hospitalMapView = baseView;
        // The model is built with mContext inherited from BasePresent, after super has run.
        hospitalMapAcModel = new HospitalMapAcModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        blockName = intent.getStringExtra(INTENT_BLOCK_NAME);
        blockUuid = intent.getStringExtra(INTENT_BLOCK_UUID);
        currentBuildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
        floorPlanUuid = intent.getStringExtra(INTENT_FLOOR_PLAN_UUID);
        shapeUuid = intent.getStringExtra(INTENT_SHAPE_UUID);
        isDepartment = intent.getBooleanExtra(INTENT_IS_DEPARTMENT, false);
    }

    //初始化Mapfragment，初始化地图
    public void initMapView(String buildingUuid) {
        // The fragment presenter is taken from getFrPresent(this), so it reports back to this
        // presenter.
        fragment = new HospitalMapFragment();
        frPresent = fragment.getFrPresent(this);
        frPresent.setJustChangeMap(true);
        Bundle bundle = new Bundle();
        // The starting building and floor reach the fragment only through its arguments.
        // floorPlanUuid may be null when the Intent had none.
        bundle.putString(INTENT_BUILDING_UUID, buildingUuid);
        bundle.putString(INTENT_FLOOR_PLAN_UUID, floorPlanUuid);
        fragment.setArguments(bundle);
        FragmentTransaction ft = hospitalMapView.getFrManager().beginTransaction();
        // replace removes any map fragment already in R.id.fl_map, so calling this again rebuilds
        // the map.
        ft.replace(R.id.fl_map, fragment);
        ft.commit();
    }

    public void setEnableChangeMap(boolean enableChangeMap) {
        this.enableChangeMap = enableChangeMap;
    }

    //设置底部建筑adapter
    public void setRlvBuildingAdapter() {
        // Must run before loadingData, because loadBuildingList calls fbAdapter.clear().
        fbAdapter = new FooterBuildingAdapter(mContext, R.layout.item_footer_building);
        hospitalMapView.setRlvBuildingAdapter(fbAdapter);
        fbAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (enableChangeMap) {
                    BlockBuilding blockBuilding = fbAdapter.getItem(position);
                    // Taps on the building already shown are ignored. An empty currentBuildingUuid
                    // lets any row through.
                    if (TextUtils.isEmpty(currentBuildingUuid)||!currentBuildingUuid.equals(blockBuilding.getUuid())) {
                        // Floor changes stay disabled until the fragment calls back through
                        // setChangeFloorEnable(true).
                        hospitalMapView.setChangeFloorEnable(false);
                        fbAdapter.setSelectPostion(position);
                        preBuildingIndex = position;
                        hospitalMapView.showLoading(R.string.loading);
                        frPresent.setJustChangeMap(true);
                        // Passes "" as the floor uuid, unlike setContainDetailDifBuilding, which
                        // passes the target floor.
                        frPresent.changeBuilding(blockBuilding.getUuid(), "");
                        currentBuildingUuid = blockBuilding.getUuid();
                    }
                }
            }
        });
    }

    //设置nocontent对话框属性
    public void setNoCategoryDialogWindow() {
        Window window = hospitalMapView.getNoCategoryDialogWindow();
        window.setGravity(Gravity.CENTER);
        // Centres the no-content dialog and sets its width from the width_160 dimension.
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.width_160);
        window.setAttributes(winParams);
    }

    //设置右边快速查找adapter
    public void setRlvRightCategoryAdapter() {
        rcAdapter = new RightCategoryAdapter(mContext, R.layout.item_right_category);
        hospitalMapView.setRlvRightCategoryAdapter(rcAdapter);
        // Needs rcAdapter to be assigned first, since initRightCategory fills it.
        initRightCategory();
        rcAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                hospitalMapView.needShowRightCategory(false);
                RightCategory category = rcAdapter.getItem(position);
                singleCategoryName = category.getCategoryName();
                // Type 2 categories are fetched from the server as a paged unit list. Any other
                // type is handed to the fragment to highlight matching point shapes on the current
                // map.
                if (category.getCategoryType() == 2) {
                    UmengManager.sendToUMeng(mContext, "inside4hospital_click_fast_department");

                    // A new category always starts again from page 1.
                    pageIndex = 1;
                    reqSingleCategory(singleCategoryName);
                } else {
                    UmengManager.sendToUMeng(mContext, "inside4hospital_click_fast_poi");

                    frPresent.showSinglePointShape(singleCategoryName);
                }
            }
        });
    }

    public void reqSingleCategory(final String categoryName) {
        // Needs setRlvSingleCategoryAdapter to have run, because the callback writes into
        // scAdapter.
        hospitalMapAcModel.reqUnitList(pageIndex, pageSize, categoryName, blockUuid, new UnitCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                hospitalMapView.showLoading(R.string.loading);
            }

            @Override
            public void onReceiveUnitList(List<Unit> unitList, int total) {
                // On the first page, previous results and the selected row are reset before new
                // rows are added.
                if (pageIndex == 1) {
                    scAdapter.clear();
                    preSingeCategoryPosition = 0;
                    scAdapter.setSelectPosition(0);
                    HospitalMapAcPresent.this.total = total;
                }
                // Three outcomes by count: 0 shows the no-data dialog, 1 jumps straight to the
                // unit, and more than 1 opens the list dialog.
                if (unitList.size() == 0) {
                    hospitalMapView.showNoCategoryDialog(mContext.getString(R.string.no_relevant_data));
                } else if (unitList.size() == 1) {
                    // With a single result, no list dialog is shown. The flags hide any open
                    // dialog when the detail arrives and keep the detail request from showing a
                    // second loading indicator.
                    isShowSingleCategory = true;
                    isSingleCategory = true;
                    setContainDetailDifBuilding(unitList.get(0).getUuid(), unitList.get(0).getFloorPlanUuid(),
                            unitList.get(0).getBuildingUuid());
                } else {
                    hospitalMapView.showHasCategoryDialog(unitList.size());
                    hospitalMapView.setHasCategoryTitle(categoryName);
                    // Copies building names from blockBuildingList into the units so the rows can
                    // show where each one is.
                    List<Unit> unitListWithBuildingName = hospitalMapAcModel.changeBuildingName(unitList, blockBuildingList);
                    scAdapter.addAll(unitListWithBuildingName);
                    hospitalMapView.notifySingeCategoryDateChange();
                }
            }

            @Override
            public void onFailure(int result, String message) {
                hospitalMapView.showToast(mContext.getString(R.string.net_error));
                L.e(result + "  " + message);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                hospitalMapView.hideLoading();
            }
        });
    }

    public void setRlvSingleCategoryAdapter() {
        scAdapter = new SingleCategoryAdapter(mContext, R.layout.item_category);
        hospitalMapView.setRlvSingleCategoryAdapter(scAdapter);
        scAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A tap only marks the row. selectSingeCategoryToShow later opens the marked unit.
                scAdapter.setSelectPosition(position);
                preSingeCategoryPosition = position;
                hospitalMapView.notifySingeCategoryDateChange();
            }
        });
    }

    /**
     * Uses the last tapped row, or row 0 if none was tapped; the position is reset to 0 when a new
     * list loads.
     */
    public void selectSingeCategoryToShow() {
        // Makes the category dialog close once the detail request resolves.
        isShowSingleCategory = true;
        Unit unit = scAdapter.getItem(preSingeCategoryPosition);
        setContainDetailDifBuilding(unit.getUuid(), unit.getFloorPlanUuid(), unit.getBuildingUuid());
    }

    //接口中设置切换楼层
    public void changeFloor(int floorPosition, String floorName) {
        // Reselecting the current floor does nothing. Otherwise the picker stays disabled until
        // the fragment re-enables it.
        if (currentFloorIndex != floorPosition) {
            hospitalMapView.setChangeFloorEnable(false);
            currentFloorIndex = floorPosition;
            frPresent.setJustChangeMap(true);
            frPresent.changeFloorByName(floorName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on loadingData having created voiceSpeechEngine.
        voiceSpeechEngine.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        voiceSpeechEngine.onDestroy();
    }

    @Override
    public void loadingData() {
        // The building list request is started before the voice engine and animation are created.
        // Both must exist before any detail is shown, because setContainDetail stops them.
        hospitalMapView.showLoading(R.string.loading);
        hospitalMapView.setTbTitle(blockName);

        loadBuildingList();

        voiceSpeechEngine = new VoiceSpeechEngine(mContext);
        // The drawable behind the listen button. It is started on a listen tap and stopped when
        // speech ends or a new detail is shown.
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.list_listen_loc);
        hospitalMapView.setIbListenLocBg(animationDrawable);
        voiceSpeechEngine.setOnVoiceSpeechListener(new VoiceSpeechEngine.OnVoiceSpeechListener() {
            @Override
            public void onSpeechEnd() {
                animationDrawable.stop();
            }
        });
        hospitalMapAcModel.insertHistory();

    }

    //加载区块中的建筑列表，初始化建筑列表数据
    private void loadBuildingList() {
        // Clears old rows first, so a reload does not duplicate the footer.
        fbAdapter.clear();
        hospitalMapAcModel.reqBuildingList(blockUuid, new BlockBuildingCallBack() {
            @Override
            public void onReceiveBlockBuilding(List<BlockBuilding> result) {
                // An empty list marks the screen as having no map and never creates the fragment.
                if (result.size() == 0) {
                    isHasMap(false);
                    hospitalMapView.showToast("暂无数据");
                    hospitalMapView.hideLoading();
                    L.e("无区块列表");
                } else {
                    hospitalMapAcModel.setBlockBuildings(result);
                    blockBuildingList = result;
                    fbAdapter.addAll(result);
                    // Without a building from the Intent, the first building is used and its
                    // footer row is not marked here. Otherwise the row matching the given uuid is
                    // marked.
                    if (TextUtils.isEmpty(currentBuildingUuid)) {
                        currentBuildingUuid = result.get(0).getUuid();
                    } else {
                        int position = hospitalMapAcModel.getFbIndexByBuildingUuid(currentBuildingUuid);
                        fbAdapter.setSelectPostion(position);
                        preBuildingIndex = position;
                    }
                    // The map fragment is created only once the building uuid is known.
                    initMapView(currentBuildingUuid);
                    // A shape from the Intent opens its detail at once. The map ease waits for
                    // setFinishLoaded from the fragment.
                    if (!TextUtils.isEmpty(shapeUuid)) {
                        setContainDetail(shapeUuid);
                    }
                }
            }

            @Override
            public void onFailure(int result, String message) {
                hospitalMapView.hideLoading();
                hospitalMapView.showToast(R.string.net_error);
                hospitalMapView.isHasMap(false);
                L.e(message);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {

            //点击定位
            case R.id.ib_loc:
                hospitalMapView.needShowRightCategory(false);
                frPresent.startLoc();
                hospitalMapView.setLocEnable(false);
                // The locate button is disabled for 2000 ms to throttle repeated taps.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hospitalMapView.setLocEnable(true);
                    }
                }, 2000);
                break;

            //点击快速查找
            case R.id.ib_arrow:
                // Toggles the category list, and resets the map only when the list is opening.
                boolean isShow = !hospitalMapView.isShowRightCategory();
                hospitalMapView.needShowRightCategory(isShow);
                if (isShow)
                    frPresent.resetMap();
                break;

            //查看语音指引
            case R.id.ib_listen_loc:
                UmengManager.sendToUMeng(mContext, "voice_play");
                animationDrawable.start();
                // Playback waits for the handshake. For a point detail no nearby request is made,
                // so the lookup is marked done here and the message plays at once.
                isNeedPlayVoice = true;
                if (isPoiDetail) {
                    isFinishReqNearby = true;
                }
                handleContainDetail.sendEmptyMessage(HANDLER_PLAY_VOICE);
                break;

            //放大地图
            case R.id.ib_zoomin:
                hospitalMapView.needShowRightCategory(false);
                // Zoom steps only while the current level is inside the bounds from setZoomLevel.
                if (frPresent.getZoomLevel() < maxZoomLevel)
                    frPresent.controlZoomShow(true);
                break;

            //缩小地图
            case R.id.ib_zoomout:
                hospitalMapView.needShowRightCategory(false);
                if (frPresent.getZoomLevel() > minZoomLevel)
                    frPresent.controlZoomShow(false);
                break;

            //搜索
            case R.id.ib_search:
                hospitalMapView.needShowRightCategory(false);
                Intent intent = new Intent(mContext, SearchActivity.class);
                // The search screen gets type 3 and this block. Its result comes back through
                // onActivityResult.
                intent.putExtra("type", 3);
                intent.putExtra("blockUuid", blockUuid);
                hospitalMapView.startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;

            //医院详情
            case R.id.toolbar_center_detail:
                UmengManager.sendToUMeng(mContext, "inside4hospital_click_hospital_detail");
                hospitalMapView.needShowRightCategory(false);
                Intent intentdetail = new Intent(mContext, BuildingDetailActivity.class);
                intentdetail.putExtra("uuid", blockUuid);
                intentdetail.putExtra("type", 2);
                hospitalMapView.startActivity(intentdetail);
                break;

            //到这去
            case R.id.ib_go_here:
                Intent intentGuide = new Intent(mContext, GuideActivity.class);
                intentGuide.putExtra("buildingName", containName);
                // Guide coordinates are the current marker position from the fragment.
                intentGuide.putExtra("Lat", frPresent.getCurrentMarkerLatLng().lat);
                intentGuide.putExtra("Lon", frPresent.getCurrentMarkerLatLng().lon);
                hospitalMapView.startActivity(intentGuide);
                break;
        }
    }

    /**
     * Builds "<floor>楼 <direction>" and appends ",<nearby>附近" when a nearby name exists. Example:
     * mapName "2", direction d and nearby "Pharmacy" give "2楼 d,Pharmacy附近". Needs mapInfos from
     * initWvFloorPlan.
     */
    private String getDepartmentDirection() {
        String direction;
        if (!TextUtils.isEmpty(nearbyUnitName))
            direction = mapInfos.get(currentFloorIndex).mapName + "楼 " + frPresent.getDirection() + "," + nearbyUnitName + "附近";
        else
            direction = mapInfos.get(currentFloorIndex).mapName + "楼 " + frPresent.getDirection();
        return direction;
    }

    /**
     * Same format as getDepartmentDirection, but the floor is the name captured at tap time, so a
     * later floor change does not alter it.
     */
    private String getPoiDirection() {
        String direction;
        if (!TextUtils.isEmpty(nearbyUnitName))
            direction = currentPoiFloorPlanName + "楼 " + frPresent.getDirection() + "," + nearbyUnitName + "附近";
        else
            direction = currentPoiFloorPlanName + "楼 " + frPresent.getDirection();
        return direction;
    }

    public void onActivityResult(int requestCode, Intent data) {
        // data is null when the search was left without a choice. The local variables shadow the
        // fields of the same names.
        if (requestCode == REQUEST_CODE_SEARCH && data != null) {
            String shapeUuid = data.getStringExtra(INTENT_BACK_SHAPE_UUID);
            String floorPlanUuid = data.getStringExtra(INTENT_BACK_FLOOR_PLAN_UUID);
            String buildingUuid = data.getStringExtra(INTENT_BACK_BUILDING_UUID);
            if (TextUtils.isEmpty(buildingUuid)) {
                hospitalMapView.showToast("暂无数据");
                L.e("建筑Uuid为空");
            } else {
                // Set before navigation so the resulting detail is recorded as a search.
                isFromSearch = true;
                setContainDetailDifBuilding(shapeUuid, floorPlanUuid, buildingUuid);
            }
        }
    }

    @Override
    public void hideAcLoading() {
        hospitalMapView.hideLoading();
    }

    @Override
    public void setZoomInEnable(boolean isEnable) {
        hospitalMapView.setZoomInEnable(isEnable);
    }

    @Override
    public void setZoomOutEnable(boolean isEnable) {
        hospitalMapView.setZoomOutEnable(isEnable);
    }

    @Override
    public void initWvFloorPlan(List<MapInfo> mapInfo, String currentFloorPlanUuid) {
        // currentFloorIndex indexes this reversed list, and the picker is filled from the model's
        // names with the same index.
        mapInfos = hospitalMapAcModel.reversalMapInfos(mapInfo);
        // If no entry matches, currentFloorIndex keeps its previous value. currentFloorPlanUuid
        // must be non-null.
        for (int i = 0; i < mapInfos.size(); i++) {
            if (currentFloorPlanUuid.equals(mapInfos.get(i).fUuid)) {
                currentFloorIndex = i;
                break;
            }
        }
        hospitalMapView.setWvFloorPlanItems(hospitalMapAcModel.getNamesFromInfo(), currentFloorIndex);
    }

    public void initRightCategory() {
        // Clears first, so calling this again does not duplicate rows.
        rcAdapter.clear();
        rcAdapter.addAll(hospitalMapAcModel.initRightCategoryData());
        hospitalMapView.notifyRightCategoryDataChange();
    }

    @Override
    public void setChangeFloorEnable(boolean isEnable) {
        hospitalMapView.setChangeFloorEnable(isEnable);
    }

    @Override
    public void setZoomLevel(double minZoomLevel, double maxZoomLevel) {
        // Stored only for the zoom button checks in onClick.
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    @Override
    public void isHasMap(boolean isHas) {
        hospitalMapView.isHasMap(isHas);
    }


    @Override
    public void setContainVisibility(int flag) {
        hospitalMapView.setRlContainVisibility(flag);
        // Showing the panel raises the zoom buttons. Hiding it lowers them and forgets the unit,
        // so selecting the same unit again requests its detail anew.
        if (flag == View.VISIBLE) {
            hospitalMapView.changeZoomBtnMarginBottom(true);
        } else {
            hospitalMapView.changeZoomBtnMarginBottom(false);
            currentUnitDetailUuid = "";
        }
    }

    @Override
    public void setContainDetail(String shapeUuid) {
        voiceSpeechEngine.stop();
        animationDrawable.stop();
        isPoiDetail = false;
        reqDepartmentDetail(shapeUuid);
    }

    public void setContainDetailDifFloor(String shapeUuid, String floorUuid) {
        // Resyncs with the picker, then compares it with the target floor. On a different floor
        // the map switches and the fragment later calls setFinishLoaded. On the same floor
        // setFinishLoaded runs directly, so the ease still happens.
        currentFloorIndex = hospitalMapView.getWVSelectionPosition();
        int floorIndex = hospitalMapAcModel.getFpIndexFromUuid(floorUuid);
        if (currentFloorIndex != floorIndex) {
            currentFloorIndex = floorIndex;
            frPresent.changeFloorByName(hospitalMapAcModel.getFpNameFromUuid(floorUuid));
            hospitalMapView.wvSetSelection(currentFloorIndex);
        } else {
            setFinishLoaded();
        }
        // The ease message is only handled after this call returns on the same thread, so by then
        // reqDepartmentDetail has set currentUnitDetailUuid.
        setContainDetail(shapeUuid);
    }

    public void setContainDetailDifBuilding(String shapeUuid, String floorUuid, String buildingUuid) {
        // currentBuildingUuid must be non-null, which loadBuildingList ensures. On a building
        // change, the building and target floor are sent to the fragment together and the matching
        // footer row is marked and scrolled into view. On the same building, the floor path is
        // taken.
        if (!currentBuildingUuid.equals(buildingUuid)) {
            currentBuildingUuid = buildingUuid;
            frPresent.changeBuilding(currentBuildingUuid, floorUuid);
            setContainDetail(shapeUuid);
            for (int i = 0; i < fbAdapter.getItemCount(); i++) {
                if (fbAdapter.getItem(i).getUuid().equals(currentBuildingUuid)) {
                    fbAdapter.setSelectPostion(i);
                    preBuildingIndex = i;
                    hospitalMapView.scrollRlvBuildingToPosition(preBuildingIndex);
                    break;
                }
            }
        } else {
            setContainDetailDifFloor(shapeUuid, floorUuid);
        }

    }

    private String getCurrentBuildingName() {
        // Returns "" when no footer row matches currentBuildingUuid.
        String name = "";
        for (int i = 0; i < fbAdapter.getItemCount(); i++) {
            if (fbAdapter.getItem(i).getUuid().equals(currentBuildingUuid)) {
                name = fbAdapter.getItem(i).getName();
                break;
            }
        }
        return name;
    }

    @Override
    public void setContainDetail(HMShape shape) {
        voiceSpeechEngine.stop();
        animationDrawable.stop();
        FeatureProperty fp = new FeatureProperty(shape);
        String buildingName = "";
        for (int i = 0; i < fbAdapter.getItemCount(); i++) {
            if (currentBuildingUuid.equals(fbAdapter.getItem(i).getUuid())) {
                buildingName = fbAdapter.getItem(i).getName();
                break;
            }
        }
        // Needs mapInfos from initWvFloorPlan. nearbyUnitName is cleared, so the spoken directions
        // for a point have no nearby part.
        currentPoiFloorPlanName = mapInfos.get(currentFloorIndex).mapName;
        nearbyUnitName = "";
        containName = fp.getUnitName();
        hospitalMapView.initRlContain(fp.getUnitName(), ShapeBitmapManager.getBitmapStream(fp.getUnitName()),
                 buildingName + currentPoiFloorPlanName);
        setContainVisibility(View.VISIBLE);

        // Set last, after the panel is shown, so the listen handler and the voice text treat this
        // as a point detail.
        isPoiDetail = true;
    }

    @Override
    public void setFinishLoaded() {
        // Called by the fragment when the map has loaded, and directly by
        // setContainDetailDifFloor. The floor index is re-read before the ease message is posted.
        isFinishLoaded = true;
        currentFloorIndex = hospitalMapView.getWVSelectionPosition();
        handleContainDetail.sendEmptyMessage(HANDLER_EASE_MAP);
    }

    @Override
    public void showNoDadaDialog(String info) {
        hospitalMapView.showNoCategoryDialog(info);
    }

    @Override
    public void needShowRightCategory(boolean isShow) {
        hospitalMapView.needShowRightCategory(isShow);
    }

    private void reqDepartmentDetail(String uuid) {
        // Selecting the unit already shown skips the request: it only re-frames the map and closes
        // the category dialog.
        if(uuid.equals(currentUnitDetailUuid)){
            HMMargin hmMargin = new HMMargin(125, 125, 125, hospitalMapView.getFooterHeight());
            frPresent.easeToShape(currentUnitDetailUuid, hmMargin);
            if (isShowSingleCategory) {
                hospitalMapView.hideHasCategoryDialog();
                isShowSingleCategory = false;
            }
        }
        else {
            // Stored before the request, so a repeat selection is recognised even while the first
            // request is still pending.
            currentUnitDetailUuid = uuid;
            hospitalMapAcModel.reqUnitDetail(uuid, new UnitDetailCallBack() {
                @Override
                public void onPreReq() {
                    super.onPreReq();
                    nearbyUnitName = "";
                    isFinishReqNearby = false;
                    // The loading indicator is suppressed for single-category jumps and for a
                    // department opened from the Intent.
                    if (!isSingleCategory && !isDepartment)
                        hospitalMapView.showLoading(R.string.loading);
                }

                @Override
                public void onReceiveUnitDetail(UnitDetail unitDetail) {
                    // A null detail or one without a uuid hides the panel, which also clears
                    // currentUnitDetailUuid.
                    if (unitDetail == null) {
                        hospitalMapView.showToast(R.string.department_has_no_detail);
                        setContainVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(unitDetail.getUuid())) {
                            L.e(mContext.getString(R.string.msg_error) + "详情无uuid");
                            hospitalMapView.showToast(R.string.department_has_no_detail);
                            setContainVisibility(View.GONE);
                        } else {
                            if (isShowSingleCategory) {
                                hospitalMapView.hideHasCategoryDialog();
                                isShowSingleCategory = false;
                            }
                            setContainVisibility(View.VISIBLE);
                            containName = unitDetail.getName();
                            hospitalMapView.initRlContain(unitDetail.getName(), unitDetail.getPictureWebPath(),
                                    unitDetail.getBuildingName() + unitDetail.getFloorPlanName());
                            // Only details opened from search results are written through
                            // insertSearch.
                            if (isFromSearch)
                                hospitalMapAcModel.insertSearch(unitDetail, blockUuid, blockName);
                        }
                    }
                }

                @Override
                public void onFailure(int result, String message) {
                    L.e(message);
                    hospitalMapView.showToast(R.string.net_error);
                    setContainVisibility(View.GONE);
                }

                @Override
                public void onPostReq() {
                    super.onPostReq();
                    // The one-shot flags are reset here, so they apply to a single request.
                    isFromSearch = false;
                    isSingleCategory = false;
                    isDepartment = false;
                    hospitalMapView.hideLoading();
                }
            });
        }

    }


    //请求周边信息
    private void reqNearbyUnit() {
        // A marker latitude of 0 is taken to mean no marker. The lookup is marked done without a
        // request, so any pending voice plays without a nearby name.
        if (frPresent.getCurrentMarkerLatLng().getLat() == 0) {
            isFinishReqNearby = true;
            handleContainDetail.sendEmptyMessage(HANDLER_PLAY_VOICE);
        } else
            hospitalMapAcModel.reqNearbyUnit(currentBuildingUuid, mapInfos.get(currentFloorIndex).fUuid, currentUnitDetailUuid
                    , frPresent.getCurrentMarkerLatLng().lat, frPresent.getCurrentMarkerLatLng().lon, new NearbyUnitCallBack() {
                        @Override
                        public void onReceiveNearbyUnit(NearbyUnit unitResponse) {
                            // A null response leaves nearbyUnitName as "", the value set in the
                            // detail request's onPreReq.
                            if (unitResponse != null) {
                                nearbyUnitName = unitResponse.getName();
                            }
                        }

                        @Override
                        public void onFailure(int result, String message) {
                            L.e(message);
                        }

                        @Override
                        public void onPostReq() {
                            super.onPostReq();
                            // Completion is signalled from onPostReq rather than from the receive
                            // callback, which releases the voice handshake.
                            isFinishReqNearby = true;
                            handleContainDetail.sendEmptyMessage(HANDLER_PLAY_VOICE);
                        }
                    });
    }

    /**
     * Implemented by the screen's view. The two initRlContain overloads take a web picture path
     * for departments and picture bytes for map shapes.
     */
    public interface HospitalMapView extends BaseView {
        Window getNoCategoryDialogWindow();

        void setTbTitle(String title);

        float getFooterHeight();

        void setRlvBuildingAdapter(FooterBuildingAdapter adapter);

        void scrollRlvBuildingToPosition(int position);

        void setRlContainVisibility(int isVisible);

        void changeZoomBtnMarginBottom(boolean isMarcinBottom);

        void isHasMap(boolean isHas);

        void setRlvRightCategoryAdapter(RightCategoryAdapter adapter);

        void notifyRightCategoryDataChange();

        boolean isShowRightCategory();

        void setRlvSingleCategoryAdapter(SingleCategoryAdapter adapter);

        void showNoCategoryDialog(String message);

        void showHasCategoryDialog(int size);

        void hideHasCategoryDialog();

        void setHasCategoryTitle(String title);

        void notifySingeCategoryDateChange();

        void wvSetSelection(int index);

        int getWVSelectionPosition();

        void setChangeFloorEnable(boolean isEnable);

        void setLocEnable(boolean isEnable);

        void setIbListenLocBg(AnimationDrawable ibListenLocBg);

        void setWvFloorPlanItems(List<String> names, int currentfloor);

        void setZoomInEnable(boolean isEnable);

        void setZoomOutEnable(boolean isEnable);

        void needShowRightCategory(boolean isShow);

        void initRlContain(String name, String pictureWebPath, String detail);
        void initRlContain(String name, byte[] pictureBytes, String detail);
    }

}
