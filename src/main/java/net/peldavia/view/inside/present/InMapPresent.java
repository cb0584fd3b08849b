/*
 * Presenter for an indoor building map screen; it reads the building, floor and unit identifiers
 * from the launching intent, places the map fragment in its container, and reacts to the
 * fragment's AcPresent callbacks. Map data arrives through onMapDownloaded and is replayed on the
 * handler into mapLoaded, which fills the floor wheel and picks the current floor. A launch that
 * names both a floor and a unit waits until that floor and the map are loaded, then focuses that
 * unit once. Taps on shapes, search results and classify-list results all pass through setDetail
 * and reqNearbyUnit, which share currentFUuid, currentUnitUuid, currentUnitDetail, nearbyUnitName
 * and number. loadingData must run before setDetail, onPause or onDestroy, because it creates the
 * speech engine and the animation they use.
 */
package net.peldavia.view.inside.present;

import android.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.UmengManager;
import net.peldavia.db.model.Collection;
import net.peldavia.engine.VoiceSpeechEngine;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.shape.FeatureProperty;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.model.BuildingDetail;
import net.peldavia.open.android.lib.model.NearbyUnit;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.ShapeBitmapManager;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.classify.ClassifyActivity;
import net.peldavia.view.classify.bean.Floor;
import net.peldavia.view.detail.BuildingDetailActivity;
import net.peldavia.view.inside.HMMapFragment;
import net.peldavia.view.inside.RightCategoryAdapter;
import net.peldavia.view.inside.bean.RightCategory;
import net.peldavia.view.inside.model.InMapModel;
import net.peldavia.view.search.SearchActivity;

/**
 * Implements HMMapFragment.AcPresent so the fragment can report map events back here; initMapView
 * binds this instance before the fragment is committed.
 */
public class InMapPresent extends BasePresent implements HMMapFragment.AcPresent {
    private InMapModel inMapModel;
    private InMapView inMapView;
    private RightCategoryAdapter rcAdapter;
    private HMMapFragment hmMapFragment;
    /**
     * Null until onMapDownloaded, then holds the reversed floor list; changeFloor indexes it by
     * wheel position and the ib_detail click iterates it.
     */
    private List<MapInfo> mapInfos;

    private VoiceSpeechEngine voiceSpeechEngine;
    private AnimationDrawable animationDrawable;

    /**
     * Zero or null until a building detail request succeeds; insertSearch receives whatever values
     * they hold at that moment.
     */
    private double lat, lon;
    private String address;

    private String cityUuid;
    private String buildingUuid;
    private String buildingName;
    /**
     * When both this and intentUnitUuid are non-empty, the first load jumps straight to that unit
     * and the loading indicator is skipped.
     */
    private String intentFloorUuid;
    private String intentUnitUuid;
    /**
     * Start as empty strings rather than null so the equals calls in changeFloor and
     * changeMapState can run before any floor is chosen.
     */
    private String currentFUuid = "";
    private String currentUnitType = "";
    private String currentUnitUuid = "";
    /**
     * Unit number from the last unit detail; reqNearbyUnit appends it in parentheses to the
     * direction text.
     */
    private String number;
    private String nearbyUnitName;
    private UnitDetail currentUnitDetail;
    /**
     * loadFloorPlan turns true once map data has arrived; loadFloorPlanOnce then lets mapLoaded
     * run a single time.
     */
    private boolean loadFloorPlan, loadFloorPlanOnce = true;
    /**
     * While true, onClickCollect ignores calls, so setting the checkbox from code never writes a
     * collection; only the ib_collect click path sets it false.
     */
    private boolean isInitCollect = true;

    /**
     * Voice playback needs both flags: isNeedPlayVoice is set by a play request, and
     * isFinishReqNearby is set when a nearby request ends and cleared when a new unit detail
     * request starts.
     */
    private boolean isNeedPlayVoice = false;
    private boolean isFinishReqNearby = false;

    // 音频里显示当前楼层方向、附近单元
    private static final int HANDLER_MAP_LOADED = 0, HANDLER_PLAY_VOICE = 1;
    /**
     * Runs on the looper of the thread that built the presenter. MAP_LOADED runs mapLoaded at most
     * once for the presenter's lifetime. PLAY_VOICE speaks only when a play was requested and the
     * nearby-unit request has finished; otherwise the message is consumed and is posted again when
     * that request finishes.
     */
    private Handler handler = new Handler() {
        // Messages are handled on the looper of the thread that built the presenter, so mapLoaded
        // and speech always run there, after the code that posted them.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MAP_LOADED:
                    if (loadFloorPlan && loadFloorPlanOnce) {
                        // 只加载一次
                        loadFloorPlanOnce = false;
                        mapLoaded(mapInfos);
                    }
                    break;
                case HANDLER_PLAY_VOICE:
                    if (isNeedPlayVoice && isFinishReqNearby) {
                        // A play can be queued both by onClickListenLoc and by onPostReq; removing
                        // queued copies stops the same announcement from being spoken twice.
                        handler.removeMessages(HANDLER_PLAY_VOICE);
                        isNeedPlayVoice = false;

                        String message;
                        // For floor name F, direction D and nearby unit N this speaks "F楼 D,N附近";
                        // with no nearby unit it speaks "F楼 D".
                        if (!TextUtils.isEmpty(nearbyUnitName)) {
                            // 有附近单元
                            message = inMapModel.getFpNameFromUuid(currentFUuid)
                                    + "楼 " + hmMapFragment.getDirection() + ","
                                    + nearbyUnitName + "附近";
                        } else {
                            message = inMapModel.getFpNameFromUuid(currentFUuid)
                                    + "楼 " + hmMapFragment.getDirection();
                        }
                        voiceSpeechEngine.play(message);
                    }
                    break;
            }
        }
    };

    /**
     * isMapLoaded is set by setMapLoaded, and isFloorLoaded only by mapLoaded for an intent jump;
     * onceChangeState needs both.
     */
    private boolean isMapLoaded;
    private boolean isFloorLoaded;
    // 失败请求两次，共请求3次
    private boolean onceReqDetail = true;
    /**
     * count starts at 1 and each failure retries while count < 3: failures at count 1 and 2 retry,
     * and the failure at 3 stops, so a single call makes at most 3 requests. count is never reset,
     * so a later call from setDetail that fails makes no more retries.
     */
    private int count = 1;
    // 首次进入，通过查询单元呼出
    private boolean firstIn = true;

    /**
     * Passed to startActivity4ResWithAnim and matched again in onActivityResult to tell search
     * results from classify-list results.
     */
    public static final int REQUEST_CODE_SEARCH = 1, REQUEST_CODE_LIST = 2;

    public static final String INTENT_SAVE_CITY_UUID = "cityUuid";
    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_BUILDING_NAME = "buildingName";
    public static final String INTENT_FLOOR_UUID = "floorUuid";
    public static final String INTENT_UNIT_UUID = "unitUuid";
    public static final String INTENT_IS_SEARCH = "isSearch";

    /**
     * Screen operations the presenter drives. showLoading, hideLoading, showToast and getFrManager
     * are not declared here, so they come from BaseView.
     */
    public interface InMapView extends BaseView {
        void needShowRightCategory(boolean need);

        boolean isShowRightCategory();

        void notifyRightCategoryDataChange();

        void setWvFloorPlanItems(List<String> items, int selectItem);

        void setRlvRightCategoryAdapter(RightCategoryAdapter adapter);

        void setChangeFloorEnable(boolean enable);

        void showNoDadaDialog(String hintMsg);

        Window getNoCategoryDialogWindow();

        void setToolBarTitleText(String title);

        void startActivityWithAnim(Intent intent);

        void startActivity4ResWithAnim(Intent intent, int requestCode);

        void wvSetSelection(int selectItem);

        void setContainVisibility(int visibility);

        int getContainVisibility();

        void setDetailRatingVisibility(int visibility);

        void setDetailPopularityVisibility(int visibility);

        void setDetailCollectVisibility(int visibility);

        void setDetailName(String name);

        void setDetailPopularity(String popularity);

        void setDetailIcon(String path);

        void setDetailIcon(byte[] iconBytes);

        void setDetailRating(int star);

        void setDetailDirection(String direction);

        void setZoomInEnable(boolean enable);

        void setZoomOutEnable(boolean enable);

        void setLocEnable(boolean enable);

        void setIbListenLocBg(AnimationDrawable animationDr);

        void setCollectChecked(boolean isChecked);

        boolean isCheckedCollect();

        void setCollectClickable(boolean clickable);
    }

    /**
     * The model is built with the base presenter's mContext.
     */
    public InMapPresent(InMapView inMapView) {
        super(inMapView);
        this.inMapView = inMapView;
        inMapModel = new InMapModel(mContext);
    }

    /**
     * getFragmentBundle reads these fields when loadingData creates the fragment, so the intent
     * must be handled before that. Any extra that is missing is stored as null.
     */
    @Override
    public void handleIntent(Intent intent) {
        buildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
        buildingName = intent.getStringExtra(INTENT_BUILDING_NAME);
        cityUuid = intent.getStringExtra(INTENT_SAVE_CITY_UUID);
        inMapModel.setCityUuid(cityUuid);
        intentUnitUuid = intent.getStringExtra(INTENT_UNIT_UUID);
        intentFloorUuid = intent.getStringExtra(INTENT_FLOOR_UUID);
    }

    /**
     * The presenter is bound before the transaction is committed, so the fragment has a target for
     * its callbacks from the start.
     */
    private void initMapView() {
        hmMapFragment = new HMMapFragment();
        hmMapFragment.bindActivityPresent(this);
        addFragmentToStack(hmMapFragment);
    }

    private void addFragmentToStack(Fragment fragment) {
        fragment.setArguments(getFragmentBundle());
        FragmentTransaction ft = inMapView.getFrManager().beginTransaction();
        // replace removes whatever fragment is already in fl_map. commit schedules the transaction
        // and does not run it immediately.
        ft.replace(R.id.fl_map, fragment);
        ft.commit();
    }

    /**
     * Creates the quick-category adapter, fills it, and wires item clicks. A click collapses the
     * panel, clears the unit detail and shows only the points of that category on the map. If the
     * map has none, a no-data dialog appears.
     */
    public void setRlvRightCategoryAdapter() {
        rcAdapter = new RightCategoryAdapter(mContext, R.layout.item_right_category);
        inMapView.setRlvRightCategoryAdapter(rcAdapter);

        initRightCategory();

        rcAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                inMapView.needShowRightCategory(false);
                // 快捷类别点击
                RightCategory rightCategory = rcAdapter.getItem(position);
                String singleCategoryName = rightCategory.getCategoryName();

                // 通知友盟
                UmengManager.sendToUMeng(mContext, "inside4hospital_click_fast_poi");

                clearAndHideDetail();
                boolean isHad = hmMapFragment.showSinglePointShape(singleCategoryName);
                if (!isHad) {
                    inMapView.showNoDadaDialog(mContext.getString(R.string.no_poi_detail));
                }
            }
        });
    }

    /**
     * Does nothing when the chosen floor is already current. position must be a valid index into
     * mapInfos. Unlike changeFloorPlan, it neither stops location nor moves the wheel, because the
     * wheel is already at position.
     */
    public void changeFloor(int position) {
        // 判断fp是否为当前fp
        if (!currentFUuid.equals(mapInfos.get(position).fUuid)) {
            // 清空detail并隐藏
            clearAndHideDetail();

            // 收回右边栏
            inMapView.needShowRightCategory(false);

            // 根据选中item获取fp并加载，更改currentFUuid
            hmMapFragment.changeFloor(mapInfos.get(position).fUuid);
            currentFUuid = mapInfos.get(position).fUuid;

            // 屏蔽滚轮
            inMapView.setChangeFloorEnable(false);
        }
    }

    public void initRightCategory() {
        // Clearing first means repeated calls replace the list instead of appending duplicates.
        rcAdapter.clear();
        rcAdapter.addAll(inMapModel.initRightCategoryData());
        inMapView.notifyRightCategoryDataChange();
    }

    /**
     * Sets the checkbox to match whether a collection row exists for uuid, and resets
     * isInitCollect so this programmatic change cannot trigger an insert or delete.
     */
    private void initCollectionBtn(String uuid) {
        isInitCollect = true;
        Collection collection = inMapModel.queryCollection(uuid, 1);
        if (collection != null) {
            inMapView.setCollectChecked(true);
        } else {
            inMapView.setCollectChecked(false);
        }
    }

    /**
     * Centers the no-category dialog and fixes its width to the width_160 dimension.
     */
    public void setNoCategoryDialogWindow() {
        Window window = inMapView.getNoCategoryDialogWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.width_160);
        window.setAttributes(windowParams);
    }

    /**
     * Opens search limited to this building; the chosen floor and unit come back through
     * onActivityResult under REQUEST_CODE_SEARCH.
     */
    public void onClickToolBarRight() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra(INTENT_BUILDING_UUID, buildingUuid);
        inMapView.startActivity4ResWithAnim(intent, REQUEST_CODE_SEARCH);
    }

    public void setToolBarTitle() {
        inMapView.setToolBarTitleText(buildingName);
    }

    /**
     * The floor and unit entries may be null when the launching intent had no such extras.
     */
    public Bundle getFragmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_BUILDING_UUID, buildingUuid);
        bundle.putString(HMMapFragment.FLOOR_UUID, intentFloorUuid);
        bundle.putString(HMMapFragment.UNIT_UUID, intentUnitUuid);
        return bundle;
    }

    /**
     * Called once from the handler. By default the wheel selects the last entry of the reversed
     * list: with 4 floors, selectItem is 3 and currentFUuid is mapInfos.get(3).fUuid. If
     * intentFloorUuid matches no entry, currentFUuid still takes that value while the wheel stays
     * on the last item.
     */
    private void mapLoaded(List<MapInfo> mapInfos) {
        if (mapInfos != null && !mapInfos.isEmpty()) {
            // 请求Building详情
            needReqBuildingDetail();

            // 设置滚轮选中的position
            int selectItem = mapInfos.size() - 1;
            // 设置currentUuid
            if (!TextUtils.isEmpty(intentFloorUuid)) {
                currentFUuid = intentFloorUuid;
                // 切换到指定楼层
                for (int i = 0; i < mapInfos.size(); i++) {
                    if (intentFloorUuid.equals(mapInfos.get(i).fUuid)) {
                        selectItem = i;
                        break;
                    }
                }
            } else {
                currentFUuid = mapInfos.get(mapInfos.size() - 1).fUuid;
            }

            // 如果是跳转进来的，那么FloorLoaded为true
            if (!TextUtils.isEmpty(intentUnitUuid) && !TextUtils.isEmpty(intentFloorUuid)) {
                isFloorLoaded = true;
                onceChangeState();
            }
            // 设置显示楼层名称，滚轮选中position
            inMapView.setWvFloorPlanItems(inMapModel.getNamesFromInfo(), selectItem);
        } else {
            // With a null or empty list the wheel is never filled, and the loading indicator is
            // replaced by a toast.
            inMapView.hideLoading();
            inMapView.showToast(R.string.map_null);
        }
    }

    /**
     * Runs only until one request succeeds. It is also called from every setDetail, so after
     * failures a later unit selection tries again.
     */
    private void needReqBuildingDetail() {
        if (onceReqDetail) {
            inMapModel.reqBuildingDetail(buildingUuid, new BuildingDetailCallBack() {
                @Override
                public void onReceiveBuildingDetail(BuildingDetail buildingDetail) {
                    lat = buildingDetail.getLat();
                    lon = buildingDetail.getLon();
                    address = buildingDetail.getAddress();
                    // Each successful fetch records the building in history together with its
                    // coordinates and image paths.
                    inMapModel.insertHistory(cityUuid, address, buildingUuid, buildingName,
                            buildingDetail.getLogoWebPath(), buildingDetail.getPictureWebPath(), lat, lon);

                    // 访问成功后，不再访问
                    onceReqDetail = false;

                    // 提交给model
                    inMapModel.setLat(lat);
                    inMapModel.setLon(lon);
                    inMapModel.setAddress(address);
                }

                @Override
                public void onFailure(int errorNo, String msg) {
                    L.e("reqBuildingDetail --> " + msg);
                    // The retry is issued before count is incremented; see the count field for the
                    // resulting total of three requests.
                    if (count < 3) {
                        needReqBuildingDetail();
                        count++;
                    }
                }
            });
        }
    }

    /**
     * Focuses a unit that may lie on another floor. exceptInside is true for search and list
     * results and false for the first-entry jump. On a different floor with exceptInside, the
     * floor is switched and no nearby request is made here. Otherwise the map eases to the unit
     * and nearby units are requested again.
     */
    private void changeMapState(String intentFUuid, String intentUUuid, boolean isSearch, boolean exceptInside) {
        currentUnitUuid = intentUUuid;

        // setDetail runs before any floor switch and skips the request if this unit's detail is
        // already shown.
        setDetail(intentUUuid, isSearch);

        if (!currentFUuid.equals(intentFUuid)) {
            // On first entry mapLoaded has already set currentFUuid to the intent floor, so that
            // path normally takes the else branch below.
            currentFUuid = intentFUuid;

            if (exceptInside) {
                // 修改Unit的uuid，首次不需要
                hmMapFragment.setUnitUuid(intentUUuid);
                // 切换fp
                changeFloorPlan(intentFUuid, true);
                // changeFloorPlan empties the unit: keep it for the nearby request once the floor loads
                currentUnitUuid = intentUUuid;
            } else {
                // 移动到指定单元
                hmMapFragment.easeToShape(intentUUuid, new HMMargin(120d, 120d, 120d, 120d));

                // 重新请求附近单元
                reqNearbyUnit();
            }
        } else {
            // 移动到指定单元
            hmMapFragment.easeToShape(intentUUuid, new HMMargin(120d, 120d, 120d, 120d));

            // 重新请求附近单元
            reqNearbyUnit();
        }

        if (!TextUtils.isEmpty(currentUnitType)) {
            currentUnitType = "";
        }
    }

    /**
     * Starts the icon animation and asks for playback. If no nearby request has finished since the
     * last unit detail request, the handler drops this message, and onPostReq posts it again when
     * that request ends.
     */
    public void onClickListenLoc() {
        UmengManager.sendToUMeng(mContext, "voice_play");
        animationDrawable.start();
        isNeedPlayVoice = true;
        // 转到handler队列尾
        handler.sendEmptyMessage(HANDLER_PLAY_VOICE);
    }

    /**
     * Ignored while isInitCollect is true. checked is the checkbox state after the click: true
     * inserts currentUnitDetail and false deletes it. The button is then locked for 2000 ms so
     * that quick repeats cannot stack writes.
     */
    public void onClickCollect(boolean checked) {
        if (!isInitCollect) {
            if (checked) {
                inMapView.setCollectClickable(false);

                inMapModel.insertCollection(currentUnitDetail);
                inMapView.showToast(mContext.getString(R.string.collected_success));

                // 两秒后才能再次点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inMapView.setCollectClickable(true);
                    }
                }, 2000);
            } else {
                inMapView.setCollectClickable(false);

                inMapModel.deleteCollection(currentUnitDetail);
                inMapView.showToast(mContext.getString(R.string.cancel_success));

                // 两秒后才能再次点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inMapView.setCollectClickable(true);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any ongoing speech when the screen leaves the foreground.
        voiceSpeechEngine.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        voiceSpeechEngine.onDestroy();
    }

    @Override
    public void changeFloorPlan(String uuid, boolean stopLoc) {
        if (stopLoc) {
            // 关闭已定位功能
            hmMapFragment.stopLoc();
        }

        // 清空Detail并隐藏
        clearAndHideDetail();
        // 收回右侧栏
        inMapView.needShowRightCategory(false);

        currentFUuid = uuid;
        hmMapFragment.changeFloor(uuid);
        inMapView.wvSetSelection(inMapModel.getFpIndexFromUuid(uuid));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_arrow:
                // Toggles the quick-category panel; opening it also resets the map view.
                boolean needShow = !inMapView.isShowRightCategory();
                inMapView.needShowRightCategory(needShow);
                if (needShow) {
                    hmMapFragment.resetMap();
                }
                break;
            case R.id.ib_listen_loc:
                onClickListenLoc();
                break;
            case R.id.ib_position:
                // 开始定位，1.5秒内禁用定位按钮
                hmMapFragment.startLoc();
                inMapView.setLocEnable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inMapView.setLocEnable(true);
                    }
                }, 1500);
                break;
            case R.id.ib_zoomin:
                hmMapFragment.controlZoomShow(true);
                break;
            case R.id.ib_zoomout:
                hmMapFragment.controlZoomShow(false);
                break;
            case R.id.ib_search:
                onClickToolBarRight();
                break;
            case R.id.ib_collect:
                // Clearing isInitCollect first lets onClickCollect act on the checkbox state the
                // user has just toggled.
                isInitCollect = false;
                onClickCollect(inMapView.isCheckedCollect());
                break;
            case R.id.toolbar_center_detail:
                Intent intent = new Intent(mContext, BuildingDetailActivity.class);
                intent.putExtra("uuid", buildingUuid);
                intent.putExtra("type", 0);
                inMapView.startActivityWithAnim(intent);
                break;
            case R.id.ib_detail:
                Intent classifyIntent = new Intent(mContext, ClassifyActivity.class);
                classifyIntent.putExtra(INTENT_BUILDING_NAME, buildingName);
                classifyIntent.putExtra(INTENT_BUILDING_UUID, buildingUuid);
                classifyIntent.putExtra(INTENT_SAVE_CITY_UUID, cityUuid);
                classifyIntent.putExtra(INTENT_FLOOR_UUID, currentFUuid);
                classifyIntent.putExtra("floorName", inMapModel.getFpNameFromUuid(currentFUuid));
                
                // 楼层名和UUID
                ArrayList<Floor> allFloor = new ArrayList<Floor>();
                Floor floor;
                for (MapInfo mapInfo : mapInfos) {
                    floor = new Floor();
                    floor.setName(mapInfo.mapName);
                    floor.setUuid(mapInfo.fUuid);
                    allFloor.add(floor);
                }
                classifyIntent.putExtra("floorNameArray", allFloor);
                inMapView.startActivity4ResWithAnim(classifyIntent, REQUEST_CODE_LIST);
                break;
        }
    }

    @Override
    public void loadingData() {
        initMapView();
        // 屏蔽changeFloor，等地图下载完成（初始化完成）后再加载changeFloor
        inMapView.setChangeFloorEnable(false);

        // 如果有指定定位单元，不显示Loading
        if (TextUtils.isEmpty(intentUnitUuid) || TextUtils.isEmpty(intentFloorUuid)) {
            inMapView.showLoading(R.string.loading);
        }

        voiceSpeechEngine = new VoiceSpeechEngine(mContext);
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.list_listen_loc);
        inMapView.setIbListenLocBg(animationDrawable);

        voiceSpeechEngine.setOnVoiceSpeechListener(new VoiceSpeechEngine.OnVoiceSpeechListener() {
            @Override
            public void onSpeechEnd() {
                // The animation stops when speech ends, so the icon reflects playback.
                animationDrawable.stop();
            }
        });
    }

    /**
     * Any ongoing playback is stopped even when no request follows. The request is made only when
     * uUuid is non-null and differs from the unit already shown. A null UnitDetail gives a toast
     * and leaves the detail cleared.
     */
    public void setDetail(final String uUuid, final boolean isSearch) {
        // 语音停止，图片停止
        voiceSpeechEngine.stop();
        animationDrawable.stop();

        // uuid不为空且与当前单元不同时才请求
        if (uUuid != null && (currentUnitDetail == null || !uUuid.equals(currentUnitDetail.getUuid()))) {
            // 请求Building详情
            needReqBuildingDetail();

            // 请求Unit详情
            inMapModel.reqUnitDetail(uUuid, new UnitDetailCallBack() {

                @Override
                public void onPreReq() {
                    super.onPreReq();
                    // 清空Detail数据
                    clearDetail();
                    // 重置完成请求标识
                    isFinishReqNearby = false;

                    // Success does not hide this indicator; onPostReq in reqNearbyUnit or
                    // setMapLoaded does.
                    inMapView.showLoading(R.string.loading);
                }

                @Override
                public void onReceiveUnitDetail(UnitDetail unitDetail) {
                    if (unitDetail == null) {
                        inMapView.showToast(R.string.unit_has_no_detail);
                    } else {
                        // 判断是否为UnitDetail已收藏
                        initCollectionBtn(unitDetail.getUuid());

                        // 设置单元名称
                        String uName = unitDetail.getName();

                        // 人气计算
                        double folkValue = unitDetail.getSearchCount() / 3.0F + unitDetail.getViewCount();
                        String folkPower = "人气：" + (int) folkValue;

                        // Stored before the view updates so onClickCollect writes this unit.
                        currentUnitDetail = unitDetail;

                        if (inMapView.getContainVisibility() == View.GONE) {
                            inMapView.setContainVisibility(View.VISIBLE);
                        }

                        inMapView.setDetailRatingVisibility(View.VISIBLE);
                        inMapView.setDetailPopularityVisibility(View.VISIBLE);
                        inMapView.setDetailCollectVisibility(View.VISIBLE);

                        // 显示单元信息时收起右侧栏
                        inMapView.needShowRightCategory(false);

                        // 保存单元编号
                        number = unitDetail.getNumber();
                        // 设置单元名称
                        inMapView.setDetailName(uName);
                        // 设置热度，星级
                        inMapView.setDetailRating(unitDetail.getStar());
                        inMapView.setDetailPopularity(folkPower);
                        // 设置单元头像
                        inMapView.setDetailIcon(unitDetail.getPictureWebPath());

                        // 插入搜索记录
                        if (isSearch) {
                            inMapModel.insertSearch(unitDetail, lat, lon, address);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String msg) {
                    L.e(errorNo + "  " + msg);

                    inMapView.hideLoading();
                    // Error 10401 gets its own toast; every other error code shows the generic
                    // network error.
                    if (errorNo == 10401) {
                        inMapView.showToast("暂无单元");
                    } else {
                        inMapView.showToast(R.string.net_error);
                    }
                }

            });
        }
    }

    /**
     * Sends the building, current floor, current unit and the current marker position. onPostReq
     * runs after either outcome; a failure leaves nearbyUnitName as it was.
     */
    public void reqNearbyUnit() {
        inMapModel.reqNearbyUnit(buildingUuid, currentFUuid, currentUnitUuid,
                hmMapFragment.getCurrentMarkerLatLng().lat, hmMapFragment.getCurrentMarkerLatLng().lon,
                new NearbyUnitCallBack() {
                    @Override
                    public void onReceiveNearbyUnit(NearbyUnit nearbyUnit) {
                        if (nearbyUnit != null) {
                            nearbyUnitName = nearbyUnit.getName();
                        } else {
                            nearbyUnitName = "";
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String msg) {
                        L.e("请求附近单元->" + msg);
                    }

                    @Override
                    public void onPostReq() {
                        super.onPostReq();
                        // 完成请求(成功和失败都置为true)，语音播报可执行
                        isFinishReqNearby = true;
                        if (isNeedPlayVoice) {
                            handler.sendEmptyMessage(HANDLER_PLAY_VOICE);
                        }

                        // Example: floor F, direction D, nearby N and number 12 give "F楼
                        // D,N附近(12)"; each empty part is left out.
                        String direction = inMapModel.getFpNameFromUuid(currentFUuid) + "楼"
                                + " " + hmMapFragment.getDirection();
                        if (!TextUtils.isEmpty(nearbyUnitName)) {
                            direction += "," + nearbyUnitName + "附近";
                        }
                        if (!TextUtils.isEmpty(number)) {
                            direction += "(" + number + ")";
                        }
                        inMapView.setDetailDirection(direction);

                        inMapView.hideLoading();
                    }
                });
    }

    /**
     * Both request codes focus the returned unit with exceptInside true, then sync the wheel to
     * the returned floor. Only the search path can record a search; a null data does nothing.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEARCH && data != null) {
            String empUFUuid = data.getStringExtra(INTENT_FLOOR_UUID);
            String empUUuid = data.getStringExtra(INTENT_UNIT_UUID);
            boolean isSearch = data.getBooleanExtra(INTENT_IS_SEARCH, false);

            changeMapState(empUFUuid, empUUuid, isSearch, true);
            inMapView.wvSetSelection(inMapModel.getFpIndexFromUuid(empUFUuid));
        } else if (requestCode == REQUEST_CODE_LIST && data != null) {
            String empUFUuid = data.getStringExtra(INTENT_FLOOR_UUID);
            String empUUuid = data.getStringExtra(INTENT_UNIT_UUID);

            changeMapState(empUFUuid, empUUuid, false, true);
            inMapView.wvSetSelection(inMapModel.getFpIndexFromUuid(empUFUuid));
        }
    }

    @Override
    public void onMapDownloaded(List<MapInfo> mapInfos) {
        // 地图下载完成，倒序赋值给mapInfos，然后在mapLoaded里设置楼层
        this.mapInfos = inMapModel.reversalMapInfos(mapInfos);
        loadFloorPlan = true;
        handler.sendEmptyMessage(HANDLER_MAP_LOADED);
    }

    @Override
    public void onceChangeState() {
        if (!TextUtils.isEmpty(intentUnitUuid) && !TextUtils.isEmpty(intentFloorUuid) && isFloorLoaded
                && isMapLoaded && firstIn) {
            changeMapState(intentFloorUuid, intentUnitUuid, false, false);
            firstIn = false;
        }
    }

    @Override
    public void setMapLoaded() {
        isMapLoaded = true;
        inMapView.hideLoading();
    }

    @Override
    public void onShapeClick(HMShape shape, boolean isRealShape) {
        if (shape == null) {
            // 点击地图空白处，shape为null
            if (inMapView.getContainVisibility() == View.VISIBLE) {
                clearAndHideDetail();
                hmMapFragment.resetMap();
            }
        } else {
            FeatureProperty fp = new FeatureProperty(shape);
            // 真实单元：请求并显示单元详情
            if (isRealShape && !TextUtils.isEmpty(fp.getUUId())) {
                currentUnitUuid = fp.getUUId();
                setDetail(fp.getUUId(), false);
                // 移动到指定单元
                hmMapFragment.easeToShape(fp.getUUId(), new HMMargin(120d, 120d, 120d, 120d));

                // 重新请求附近单元
                reqNearbyUnit();
            } else if (!TextUtils.isEmpty(fp.getUnitName())) {
                // This indicator is hidden by onPostReq of the nearby request below.
                inMapView.showLoading(R.string.loading);

                clearDetail();
                // The map is cleared before the marker is added, so only the new marker remains.
                hmMapFragment.clearMap();
                hmMapFragment.addMarker(shape.getCentroid(), R.mipmap.icon_location_ni);

                // 重新请求附近单元
                reqNearbyUnit();

                // 设置单元名称
                inMapView.setDetailName(fp.getUnitName());
                // 设置单元头像
                inMapView.setDetailIcon(ShapeBitmapManager.getBitmapStream(fp.getUnitName()));

                inMapView.setDetailRatingVisibility(View.GONE);
                inMapView.setDetailPopularityVisibility(View.GONE);
                inMapView.setDetailCollectVisibility(View.GONE);
                inMapView.setContainVisibility(View.VISIBLE);

                hmMapFragment.setMapViewCenter(shape.getCentroid());
            } else {
                clearAndHideDetail();
                hmMapFragment.resetMap();
            }
        }
    }

    public void clearAndHideDetail() {
        // Also clears currentUnitUuid, so later nearby requests are not tied to the old unit.
        inMapView.setContainVisibility(View.GONE);
        clearDetail();
        currentUnitUuid = "";
    }

    /**
     * Resets only presenter state; text already shown in the view remains until it is overwritten.
     */
    private void clearDetail() {
        currentUnitDetail = null;
        nearbyUnitName = "";
        number = "";
    }

    @Override
    public void onMapTouch() {
        // Any touch on the map collapses the quick-category panel.
        inMapView.needShowRightCategory(false);
    }

    @Override
    public void setZoomInEnable(boolean enable) {
        inMapView.setZoomInEnable(enable);
    }

    @Override
    public void setZoomOutEnable(boolean enable) {
        inMapView.setZoomOutEnable(enable);
    }
}
