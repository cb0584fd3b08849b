/*
 * Hosts an indoor map view for one building and passes its download, load, click, touch and zoom
 * events to an InMapPresent that holds the screen logic. getBundle supplies the building, floor
 * and unit ids and a top margin; setListener builds a location engine when a building id exists,
 * switches floor when one is given and registers the callbacks; loadingData asks the view to load
 * the building. Once the map reports loaded, the fragment records the zoom limits and either
 * centres on the requested unit with a marker or resets the view. The tracked marker, the
 * marker-to-shape table and the easeToShape margin are shared state that clearing, floor changes
 * and point searches reset.
 */
package net.peldavia.view.inside;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.peldavia.R;
import net.peldavia.common.UmengManager;
import net.peldavia.engine.InLocationEngine;
import net.peldavia.mapsdk.map.BitmapDescriptorFactory;
import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.MapStatus;
import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.map.MarkerOptions;
import net.peldavia.mapsdk.map.OverlayOptions;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.shape.FeatureProperty;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.ShapeBitmapUtil;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.util.MapUtil;
import net.peldavia.util.ShapeBitmapManager;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.inside.present.InMapPresent;

public class HMMapFragment extends BaseFragment {
    private InLocationEngine inLocationEngine;
    private MapView mapView;
    private HulaMap map;
    private InMapPresent inMapPresent;

    private String unitUuid;
    private String buildingUuid;
    private String floorUuid;

    public static String UNIT_UUID = "unitUuid";
    public static String FLOOR_UUID = "floorUuid";
    public static String INTENT_MARGIN = "margin";

    // 定位的Marker
    private Marker currentMarker;
    /**
     * Top offset read from the bundle (0 when absent); loadingData pushes the compass down by this
     * plus 10.
     */
    private int margin;
    // 查询点
    private HMShape currentPoiShape;
    /**
     * Stays false until onMapLoaded runs, and changeFloor sets it false again, so controlZoomShow
     * does nothing while a floor is loading.
     */
    private boolean mapLoaded = false;

    /**
     * Both limits stay 0 until onMapLoaded copies them from the view.
     */
    private double maxZoomLevel;
    private double minZoomLevel;
    /**
     * Null after resetMap, which makes the next easeToShape use the caller's margin.
     */
    private HMMargin hmMargin;
    /**
     * Maps each marker placed by a multi-match point search back to its shape, so a marker click
     * can forward that shape.
     */
    private HashMap<Marker, HMShape> poiMarkers;

    @Override
    protected View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fr_hmmap, null);
    }

    @Override
    protected void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.mapview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map view gets the saved state here so it can restore itself along with the activity.
        mapView.onCreate(savedInstanceState);
    }

    public void bindActivityPresent(InMapPresent inMapPresent) {
        this.inMapPresent = inMapPresent;
    }

    @Override
    protected void initInjector() {
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);
    }

    @Override
    protected void setListener() {
        //数据下载监听
        mapView.setMapDownLoadListener(new MapView.MapDownLoadListener() {
            @Override
            public void onMapDownLoaded(List<MapInfo> mapInfoList) {
                inMapPresent.onMapDownloaded(mapInfoList);
            }
        });

        // The map is fetched before the engine is built because the engine takes it as an
        // argument.
        map = mapView.getMap();
        //定位引擎
        if (!TextUtils.isEmpty(buildingUuid)) {
            inLocationEngine = new InLocationEngine(getContext(), map, buildingUuid);
            inLocationEngine.setFloorChangeListener(new InLocationEngine.FloorChangeListener() {
                @Override
                public void onChangeFloor(String floorUUid) {
                    inMapPresent.changeFloorPlan(floorUUid, false);
                }
            });
        }
        
        // Uses the floor from the bundle: old overlays are cleared before the view and the engine
        // both switch to that floor.
        if (!TextUtils.isEmpty(floorUuid)) {
            map.clear();
            mapView.changeFloor(floorUuid);
            inLocationEngine.setFloorPlan(floorUuid);
        }

        //地图加载完成回调
        map.setMapLoadedCallback(new HulaMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                inMapPresent.setZoomOutEnable(true);
                inMapPresent.setZoomInEnable(true);
                mapLoaded = true;
                maxZoomLevel = mapView.getMaxZoom();
                minZoomLevel = mapView.getMinZoom();
                // Takes the floor the view actually loaded, which may differ from the bundle's
                // value.
                floorUuid = mapView.getCurrentFloorUuid();
                inMapPresent.setMapLoaded();
                inMapPresent.onceChangeState();
                // With a requested unit, the view eases to it, drops the location marker on its
                // centre and asks for nearby units; without one, it returns to the default view.
                if (!TextUtils.isEmpty(unitUuid)) {
                    mapView.easeToShapeWithUuid(unitUuid);
                    LatLng latLng = mapView.getShapeCenterByUnitUuId(unitUuid);
                    // Returning here sets up the shape bitmaps first.
                    if (latLng == null) {
                        clearCurrentMarker();
                        showToast(getString(R.string.can_not_find_unit));
                        ShapeBitmapManager.initShapeBitmapRes(ShapeBitmapUtil.getShapeBitmapsFromMap(mapView));
                        return;
                    }
                    addMarker(latLng, R.mipmap.icon_location_ni);
                    inMapPresent.reqNearbyUnit();
                } else {
                    resetMap();
                }
                ShapeBitmapManager.initShapeBitmapRes(ShapeBitmapUtil.getShapeBitmapsFromMap(mapView));
            }
        });

        map.setHMShapeClickListener(new HulaMap.OnHMShapeClickListener() {
            @Override
            public void onHMShapeClick(HMShape hmShape) {
                UmengManager.sendToUMeng(getContext(),"building_collect");
                inMapPresent.onShapeClick(hmShape, true);
            }
        });

        map.setMarkerClickListener(new HulaMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Exact coordinate equality decides whether the tapped marker is the tracked one;
                // tapping the tracked marker does nothing. After a multi-match search
                // currentMarker is null, so any tap forwards that marker's shape.
                if (currentMarker == null || currentMarker.getPosition().getLat() != marker.getPosition().getLat()
                        || currentMarker.getPosition().getLon() != marker.getPosition().getLon()) {
                    mapView.clear();
                    inMapPresent.onShapeClick(poiMarkers.get(marker), false);
                }
                return false;
            }
        });

        //地图触摸回调
        map.setMapTouchListener(new HulaMap.OnMapTouchListener() {
            @Override
            public void onMapTouch(MotionEvent event) {
                inMapPresent.onMapTouch();
            }
        });

        map.setMapZoomChangeListner(new HulaMap.onMapZoomChangeListner() {
            @Override
            public void onZoomChange(double zoom) {
                // Uses the view's current zoom rather than the callback's value. Each button is
                // enabled only strictly inside the limit: with a maximum of 18, a zoom of 18
                // disables zoom-in.
                if (maxZoomLevel > mapView.getZoom()) {
                    inMapPresent.setZoomInEnable(true);
                } else {
                    inMapPresent.setZoomInEnable(false);
                }

                if (minZoomLevel < mapView.getZoom()) {
                    inMapPresent.setZoomOutEnable(true);
                } else {
                    inMapPresent.setZoomOutEnable(false);
                }
            }
        });
    }

    public void setUnitUuid(String unitUuid) {
        this.unitUuid = unitUuid;
    }

    public String getDirection() {
        // Returns an empty string when no marker is placed; otherwise the direction from the
        // marker to the map centre.
        return currentMarker == null ? "" : MapUtil.getDirection(currentMarker.getPosition(), mapView.getMapCenter());
    }

    public LatLng getCurrentMarkerLatLng() {
        // Returns an empty LatLng rather than null when there is no marker.
        return currentMarker == null ? new LatLng() : currentMarker.getPosition();
    }

    /**
     * Resets the view and drops markers and margin first; mapLoaded then blocks zoom buttons until
     * the new floor's load callback fires. Requires the location engine to exist.
     */
    public void changeFloor(String fUuid) {
        resetMap();
        map.clear();
        mapLoaded = false;
        inLocationEngine.setFloorPlan(fUuid);
        mapView.changeFloor(fUuid);
    }

    public void resetMap() {
        clearMap();
        //设置默认的显示状态
        mapView.resetMap(2.0);
        hmMargin = null;
    }

    public void clearMap() {
        mapView.clear();
        clearCurrentMarker();
    }

    public void clearCurrentMarker() {
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inLocationEngine != null)
            inLocationEngine.stop();
    }

    @Override
    public void getBundle(Bundle bundle) {
        buildingUuid = bundle.getString("buildingUuid");
        floorUuid = bundle.getString(FLOOR_UUID);
        unitUuid = bundle.getString(UNIT_UUID);
        margin = bundle.getInt(INTENT_MARGIN, 0);
    }

    @Override
    protected void loadingData() {
        mapView.loadMap(buildingUuid);
        mapView.setCompassViewMargin(10, margin + 10, 0, 0);
    }

    /**
     * Steps one level and clamps to the min and max levels. The button at the limit is disabled.
     * The int cast truncates, so 3.7 + 1 gives zoom 4; zooming in rounds up instead where that
     * would go below the zoom it starts from, as from 3.2 with a maximum of 3.8.
     */
    public void controlZoomShow(boolean isZoomIn) {
        // Before loading both limits are 0, so without this check every step would clamp to 0.
        if (mapLoaded) {
            double tempZoom = mapView.getZoom();
            if (isZoomIn) {
                tempZoom += 1;
            } else {
                tempZoom -= 1;
            }

            if (tempZoom >= maxZoomLevel) {
                tempZoom = maxZoomLevel;
                inMapPresent.setZoomInEnable(false);
            } else {
                inMapPresent.setZoomInEnable(true);
            }

            if (tempZoom <= minZoomLevel) {
                tempZoom = minZoomLevel;
                inMapPresent.setZoomOutEnable(false);
            } else {
                inMapPresent.setZoomOutEnable(true);
            }
            mapView.setLngLatZoom(mapView.getMapCenter().lon, mapView.getMapCenter().lat,
                    (int) (isZoomIn && (int) tempZoom < mapView.getZoom() ? Math.ceil(tempZoom) : tempZoom));
        }
    }

    public List<HMShape> getPointShape() {
        List<HMShape> list = mapView.getPointShapesInBounds(mapView.getMapLatLngBounds());
        return list;
    }

    public void easeToShape(String uuid, HMMargin hmMargin) {
        // Only the first call after a reset uses the caller's margin; later calls use a fixed 125,
        // 125, 125, 0.
        if (this.hmMargin == null) {
            this.hmMargin = hmMargin;
        } else {
            this.hmMargin = new HMMargin(125, 125, 125, 0);
        }
        HMShape hmShape = mapView.easeToShapeWithUuid(uuid, this.hmMargin);
        // A null shape means the id was not found; the toast is skipped when the fragment is
        // detached, as getString needs an activity.
        if (hmShape == null) {
            if (getActivity() != null)
                showToast(getString(R.string.can_not_find_unit));
        } else {
            LatLng latLng = hmShape.getCentroid();
            if (currentMarker != null) {
                // If the marker already sits on the shape's centroid the call stops here, so
                // repeating it for the same unit leaves the overlays alone.
                if (currentMarker.getPosition().lon == latLng.lon && currentMarker.getPosition().lat == latLng.lat) {
                    return;
                }
                currentMarker.remove();
            }
            mapView.clear();
            OverlayOptions sOverlayOptions = new MarkerOptions().
                    position(latLng).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_ni));
            currentMarker = (Marker) map.addOverlay(sOverlayOptions);
        }
    }

    public boolean showSinglePointShape(String name) {
        // One spelling of the name is rewritten to another before matching, so both find the same
        // shapes.
        if ("楼梯间".equals(name)) {
            name = "楼梯";
        }
        clearMap();
        // Only point shapes inside the current visible bounds are searched, so matches off screen
        // are not found.
        List<HMShape> hmShapeList = getPointShape();
        boolean hasName = false;
        List<HMShape> tempList = new ArrayList<>();
        for (HMShape hmShape : hmShapeList) {
            FeatureProperty fp = new FeatureProperty(hmShape);
            // Matching compares the unit name exactly and case-sensitively.
            if (fp.getUnitName().equals(name)) {
                tempList.add(hmShape);
                hasName = true;
            }
        }
        // No match resets the map and reports false so the caller can react.
        if (!hasName) {
            resetMap();
            return false;
        }

        // A single match is handled as if that shape were tapped; several matches each get a
        // marker instead.
        if (tempList.size() == 1) {
            currentPoiShape = tempList.get(0);
            inMapPresent.onShapeClick(tempList.get(0), false);
        } else {
            if (poiMarkers == null) {
                poiMarkers = new HashMap<>();
            }
            // Markers from an earlier search are forgotten here; clearMap above has already
            // removed them from the map.
            poiMarkers.clear();
            for (HMShape hmShape : tempList) {
                Marker tempMarker = addMarker(hmShape.getCentroid(), R.mipmap.icon_location_ni);
                poiMarkers.put(tempMarker, hmShape);
            }
            // addMarker left the last marker in currentMarker; clearing it lets a tap on any of
            // these markers pass the click check.
            currentMarker = null;
        }
        return true;
    }

    public void setMapViewCenter(LatLng latLng) {
        // Builds a status from the position only, so the view centres there.
        MapStatus mapStatus = new MapStatus.Builder(latLng).build();
        map.setMapStatus(mapStatus);
    }

    public Marker addMarker(LatLng latLng, int resImgId) {
        OverlayOptions sOverlayOptions = new MarkerOptions().
                position(latLng).
                icon(BitmapDescriptorFactory.fromResource(resImgId));
        // Replaces the tracked marker reference without removing the previous marker from the map.
        currentMarker = (Marker) map.addOverlay(sOverlayOptions);
        return currentMarker;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    public void startLoc() {
        if (inLocationEngine != null) {
            inLocationEngine.start();
        }
    }

    public void stopLoc() {
        if (inLocationEngine != null) {
            inLocationEngine.stop();
        }
    }

    /**
     * Declares the callbacks this fragment makes on its presenter: download results, floor
     * changes, zoom button state, shape selection, touches and load completion.
     */
    public interface AcPresent {
        void onMapDownloaded(List<MapInfo> mapInfoList);

        /**
         * The boolean is passed as false both for a floor change reported by the location engine
         * and for a marker tap.
         */
        void changeFloorPlan(String fUuid, boolean nextPoi);

        void setZoomInEnable(boolean enable);

        void setZoomOutEnable(boolean enable);

        void onShapeClick(HMShape hmShape, boolean nextPoi);

        void onMapTouch();

        void onceChangeState();

        void setMapLoaded();
    }
}
