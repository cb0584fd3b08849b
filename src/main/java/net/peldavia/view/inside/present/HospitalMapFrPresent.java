/*
 * Presents an indoor hospital map: it owns a BaseMapEngine around the view's MapView and turns
 * engine events into calls on the bound AcPresent. Calls must come in order: bindAcPresent, then
 * initMapEngine, then setListener, before loadingData or any method that touches the engine, since
 * each of them dereferences baseMapEngine or acPresent. The download callback fills mapInfoList
 * and picks the current floor, and the handler then builds the floor picker once both the activity
 * and the download are ready. Marker state lives in currentMarker, plus poiMarkers when a search
 * returns several points.
 */
package net.peldavia.view.inside.present;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.shape.FeatureProperty;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.util.MapUtil;
import net.peldavia.util.ShapeBitmapManager;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.inside.engine.BaseMapEngine;
import net.peldavia.view.inside.model.HospitalMapFrModel;

public class HospitalMapFrPresent extends BasePresent {
    private HospitalMapFrView frView;
    private HospitalMapFrModel frModel;
    private AcPresent acPresent;
    private BaseMapEngine baseMapEngine;

    /**
     * The single highlighted marker. getDirection and getCurrentMarkerLatLng read it, and every
     * map clear sets it back to null.
     */
    private Marker currentMarker;
    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_FLOOR_PLAN_UUID = "floorPlanUuid";
    private String buildingUuid = "";
    private String currentFId = "";
    private boolean isActivityCreated;
    /**
     * A one-shot flag: onMapLoaded hides the loading view and resets this flag only when it was
     * set through setJustChangeMap.
     */
    private boolean isJustChangeMap = false;
    private List<MapInfo> mapInfoList;
    private boolean isMapDownloaded;
    public static final int HANDLER_LOAD_FLOOR_PLAN = 0x01;

    /**
     * Links each search-result marker to its shape so a marker tap can show that shape; it is null
     * until the first showSinglePointShape.
     */
    private Map<Marker, HMShape> poiMarkers;

    private double minZoomLevel;
    private double maxZoomLevel;

    /**
     * Floor-picker setup is posted here instead of being called directly, so repeated posts
     * collapse into one run on the handler's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_LOAD_FLOOR_PLAN:
                    // Drops any duplicate posts still queued, so the picker is built once per
                    // handled message.
                    removeMessages(HANDLER_LOAD_FLOOR_PLAN);
                    // Both flags must hold; if the activity is not yet created, this message does
                    // nothing and is not retried here.
                    if(isActivityCreated && isMapDownloaded){
                        acPresent.initWvFloorPlan(mapInfoList, currentFId);
                    }
                    break;
            }
        }
    };


    public HospitalMapFrPresent(Context context, HospitalMapFrView frView) {
        super(context, frView);
        this.frView = frView;
        this.frModel = new HospitalMapFrModel(context);
    }

    public void getBundle(Bundle bundle){
        buildingUuid = bundle.getString(INTENT_BUILDING_UUID);
        // An absent floor id becomes the empty string, which makes the download callback choose
        // the first floor.
        currentFId = bundle.getString(INTENT_FLOOR_PLAN_UUID, "");
    }

    public void notifyActivityCreated(){
        isActivityCreated = true;
    }

    public interface HospitalMapFrView extends BaseView{
        MapView getMapView();
    }

    public interface AcPresent{
        //地图下载并且解析完毕
        void setFinishLoaded();
        void setContainDetail(HMShape hmShape);
        void setContainDetail(String uId);
        void setContainVisibility(int isGone);

        void showNoDadaDialog(String hint);

        void setZoomLevel(double min, double max);
        void setZoomInEnable(boolean isDisable);
        void setZoomOutEnable(boolean isDisable);

        void isHasMap(boolean hasMap);

        void setChangeFloorEnable(boolean isDisable);
        void hideAcLoading();

        void initWvFloorPlan(List<MapInfo> mapInfoList, String currentFId);
        void needShowRightCategory(boolean need);
    }

    public HospitalMapFrPresent bindAcPresent(AcPresent acPresent){
        this.acPresent = acPresent;
        return this;
    }


    public void initMapEngine(){
        // Must run after the view can supply its MapView and before setListener.
        baseMapEngine = new BaseMapEngine(frView.getMapView());
    }

    public void setListener() {
        baseMapEngine.setMapDownLoadListener(new MapView.MapDownLoadListener() {
            @Override
            public void onMapDownLoaded(final List<MapInfo> mapInfos) {
                // An empty list means the building has no map: the engine is cleared and floor
                // switching stays disabled.
                if (mapInfos.size() == 0) {
                    frView.showToast("地图不存在");
                    baseMapEngine.clear();
                    acPresent.isHasMap(false);
                    acPresent.hideAcLoading();
                    acPresent.setChangeFloorEnable(false);
                } else {
                    acPresent.isHasMap(true);
                    // With no requested floor, the first downloaded entry is used; for example, if
                    // the first entry's fUuid is "A", the map switches to "A" before the picker is
                    // built.
                    if(TextUtils.isEmpty(currentFId)){
                        currentFId = mapInfos.get(0).fUuid;
                        changeFloorById(currentFId);
                    }
                    // Both fields are set before the message is sent, because the handler checks
                    // the flag and passes the list on.
                    isMapDownloaded = true;
                    mapInfoList = mapInfos;
                    handler.sendEmptyMessage(HANDLER_LOAD_FLOOR_PLAN);
                }
            }
        });

        baseMapEngine.setMapLoadedCallback(new BaseMapEngine.MOnMapLoadedCallback() {
            @Override
            public void onMapLoaded(double cZoomLevel, double minZoomLevel, double maxZoomLevel) {
                acPresent.setZoomInEnable(true);
                acPresent.setZoomOutEnable(true);

                // Stored so zoom changes can enable or disable the zoom buttons without asking the
                // engine for its limits again.
                HospitalMapFrPresent.this.maxZoomLevel = maxZoomLevel;
                HospitalMapFrPresent.this.minZoomLevel = minZoomLevel;

                baseMapEngine.resetMap();
                if(isJustChangeMap){
                    isJustChangeMap = false;
                    acPresent.hideAcLoading();
                }
                acPresent.setFinishLoaded();
                acPresent.setZoomLevel(minZoomLevel, maxZoomLevel);

                ShapeBitmapManager.initShapeBitmapRes(baseMapEngine.getCommonPointBitmap());
            }
        });
        baseMapEngine.setHMShapeClickListener(new HulaMap.OnHMShapeClickListener() {
            @Override
            public void onHMShapeClick(HMShape hmShape) {
                FeatureProperty fp = new FeatureProperty(hmShape);
                // A tap on empty space or on a shape without a unit name clears the selection and
                // resets the map.
                if(hmShape == null || TextUtils.isEmpty(fp.getUnitName())){
                    changeMap();
                    baseMapEngine.resetMap();
                }else{
                    // A named shape without a UUID gets a local marker and a detail built from the
                    // shape; a shape with a UUID is handed over as its id only, and no marker is
                    // added.
                    if(TextUtils.isEmpty(fp.getUUId())) {
                        baseMapEngine.setMapViewCenter(hmShape.getCentroid());
                        baseMapEngine.clear();
                        currentMarker = baseMapEngine.addMarker(hmShape.getCentroid(), R.mipmap.icon_location_ni);

                        acPresent.setContainDetail(hmShape);
                    }else{
                        acPresent.setFinishLoaded();
                        acPresent.setContainDetail(fp.getUUId());
                    }
                }
            }
        });
        baseMapEngine.setMapLongClickListener(new HulaMap.OnMapLongClickListener() {
            @Override
            public boolean onMapLongClick(LatLng latLng) {
                return false;
            }
        });
        // A fix on another floor moves the map and the wheel to it.
        baseMapEngine.setFloorChangeListener(new BaseMapEngine.FloorChangeListener() {
            @Override
            public void onChangeFloor(String floor) {
                // Only a floor that differs from currentFId triggers a reload, so repeated fixes
                // on the same floor do nothing.
                if (!floor.equals(currentFId)) {
                    changeFloorById(floor);
                    acPresent.initWvFloorPlan(mapInfoList, floor);
                }
            }
        });
        baseMapEngine.setLocFailureListener(new BaseMapEngine.LocFailureListener() {
            @Override
            public void onLocFailure(String errorInfo) {
                frView.showToast(errorInfo);
            }
        });

        baseMapEngine.setMarkerOnClickListener(new HulaMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                acPresent.needShowRightCategory(false);
                // Only markers created by a multi-result search react; taps on other markers just
                // hide the category panel.
                if (poiMarkers != null && poiMarkers.get(marker) != null) {
                    baseMapEngine.setMapViewCenter(marker.getPosition());
                    HMShape currentPoiShape = poiMarkers.get(marker);
                    baseMapEngine.clear();
                    currentMarker = baseMapEngine.addMarker(currentPoiShape.getCentroid(), R.mipmap.icon_location_ni);

                    // After a pick, the result set shrinks to the one re-created marker, so the
                    // map and poiMarkers stay in sync after the clear.
                    poiMarkers.clear();
                    poiMarkers.put(currentMarker, currentPoiShape);

                    acPresent.setContainDetail(currentPoiShape);
                }
                return false;
            }
        });
        baseMapEngine.setMapTouchListener(new HulaMap.OnMapTouchListener() {
            @Override
            public void onMapTouch(MotionEvent motionEvent) {
                acPresent.needShowRightCategory(false);
            }
        });

        baseMapEngine.setMapZoomChangeListener(new HulaMap.onMapZoomChangeListner() {
            @Override
            public void onZoomChange(double zoom) {
                // Buttons are enabled strictly inside the limits; with maxZoomLevel 20, a zoom of
                // 20 disables zoom-in and 19.5 enables it.
                if(maxZoomLevel > baseMapEngine.getZoom()) acPresent.setZoomInEnable(true);
                else acPresent.setZoomInEnable(false);
                if(minZoomLevel < baseMapEngine.getZoom()) acPresent.setZoomOutEnable(true);
                else acPresent.setZoomOutEnable(false);
            }
        });
    }

    public double getZoomLevel() {
        return baseMapEngine.getZoom();
    }

    public void setJustChangeMap(boolean isJustChangeMap) {
        this.isJustChangeMap = isJustChangeMap;
    }

    /**
     * Shows every point shape whose unit name equals the key exactly: none gives a reset and a
     * dialog, one gives a detail, a marker and a centred map, and several give markers only, kept
     * in poiMarkers for a later tap.
     */
    public void showSinglePointShape(String primaryKey) {
        // One key is rewritten to another before matching, so both spellings find the same points.
        if ("楼梯间".equals(primaryKey)) {
            primaryKey = "楼梯";
        }
        acPresent.setContainVisibility(View.GONE);
        baseMapEngine.clear();
        currentMarker = null;
        // A fresh map each call, so markers from an earlier search are no longer looked up after
        // the clear.
        poiMarkers = new HashMap<>();
        boolean had = false;
        List<HMShape> temp = new ArrayList<>();
        for (HMShape hmShape : baseMapEngine.getPointShape()) {
            FeatureProperty fp = new FeatureProperty(hmShape);
            if (fp.getUnitName().equals(primaryKey)) {
                temp.add(hmShape);
                had = true;
            }
        }
        if (!had){
            baseMapEngine.resetMap();
            acPresent.showNoDadaDialog(mContext.getString(R.string.no_poi_detail));
        } else if (temp.size() == 1) {
            acPresent.setContainDetail(temp.get(0));
            currentMarker = baseMapEngine.addMarker(temp.get(0).getCentroid(), R.mipmap.icon_location_ni);
            baseMapEngine.setMapViewCenter(temp.get(0).getCentroid());
        } else {
            for (HMShape hmShape : temp) {
                Marker marker = baseMapEngine.addMarker(hmShape.getCentroid(), R.mipmap.icon_location_ni);
                poiMarkers.put(marker, hmShape);
            }
        }
    }

    /**
     * Returns the empty string when nothing is selected, otherwise MapUtil's direction from the
     * marker to the current map centre.
     */
    public String getDirection() {
        String direction;
        if (currentMarker == null) {
            direction = "";
        } else {
            LatLng center = baseMapEngine.getMapCenterLatLng();
            LatLng current = currentMarker.getPosition();
            direction = MapUtil.getDirection(current, center);
        }
        return direction;
    }

    public void controlZoomShow(boolean isZoomIn) {
        // The engine applies one zoom step and returns the new level, which is compared with the
        // limits from onMapLoaded using inclusive bounds.
        double cZoomLevel = baseMapEngine.controlZoomShow(isZoomIn);

        if(cZoomLevel >= maxZoomLevel) acPresent.setZoomInEnable(false);
        else acPresent.setZoomInEnable(true);

        if(cZoomLevel <= minZoomLevel) acPresent.setZoomOutEnable(false);
        else acPresent.setZoomOutEnable(true);
    }

    public void clearMap() {
        baseMapEngine.clear();
    }

    /**
     * The new ids are stored before loading, so the download callback sees this floor id, and an
     * empty one makes it pick the first floor.
     */
    public void changeBuilding(String buildingUuid, String floorPlanUuid) {
        acPresent.needShowRightCategory(false);
        changeMap();
        currentFId = floorPlanUuid;
        this.buildingUuid = buildingUuid;
        acPresent.setChangeFloorEnable(false);
        baseMapEngine.loadMap(buildingUuid, floorPlanUuid, 36, 21);
    }

    /**
     * Expects mapInfoList from a finished download; if no name matches, currentFId keeps its old
     * value and that floor is loaded again.
     */
    public void changeFloorByName(String floorName){
        acPresent.needShowRightCategory(false);
        changeMap();

        for (int i = 0; i < mapInfoList.size(); i++) {
            if (floorName.equals(mapInfoList.get(i).mapName)) {
                currentFId = mapInfoList.get(i).fUuid;
                break;
            }
        }
        baseMapEngine.changeFloor(currentFId);
    }

    public void changeFloorById(String floorUuid){
        acPresent.needShowRightCategory(false);
        changeMap();
        currentFId = floorUuid;
        baseMapEngine.changeFloor(currentFId);
    }

    /**
     * Shared reset step for floor and building changes: it removes markers, forgets the selection
     * and hides the detail panel.
     */
    public void changeMap(){
        baseMapEngine.clear();
        currentMarker = null;
        acPresent.setContainVisibility(View.GONE);
    }

    public void easeToShape(String shapeId, HMMargin mHMMargin) {
        // The engine returns the marker it placed, or null if the shape id is not found; the null
        // result also clears any earlier selection.
        currentMarker = baseMapEngine.easeToShape(shapeId, mHMMargin);
        if (currentMarker == null) {
            frView.showToast("暂无该科室信息");
        }
    }

    public LatLng getCurrentMarkerLatLng()  {
        // With no selection, a default-constructed LatLng is returned instead of null.
        return currentMarker != null ? currentMarker.getPosition() : new LatLng();
    }

    public void startLoc(){
        baseMapEngine.startLoc(mContext);
    }

    @Override
    public void loadingData() {
        // Floor switching stays off until the download callback; it is not re-enabled anywhere in
        // this class.
        acPresent.setChangeFloorEnable(false);
        baseMapEngine.loadMap(buildingUuid, currentFId, 36, 21);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop with the screen; startLoc must be called again to resume them.
        baseMapEngine.stopLoc();
    }

    /**
     * Unlike clearMap, this also returns the camera to the engine's reset view.
     */
    public void resetMap(){
        baseMapEngine.clear();
        baseMapEngine.resetMap();
    }
}
