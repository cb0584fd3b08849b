/*
 * Hosts a Baidu MapView, forwards its lifecycle to the map, and starts and stops an
 * OutLocationEngine with the fragment. The Baidu SDK is initialised in inflateView before the
 * layout holding the MapView is inflated; initView then configures the map and builds the engine.
 * Building lists arrive on RxBus tags and become markers. Each marker is kept in a map from marker
 * to model, so a marker click can show a centred InfoWindow whose tap is forwarded to
 * OutMapActivity. When the bundle type is choose-position, every map touch posts the current map
 * centre on the "choosePosOutMap" tag.
 */
package net.peldavia.view.outside;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.engine.OutLocationEngine;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.util.GenericTools;
import net.peldavia.util.ResUtil;
import net.peldavia.view.BaseFragment;

/**
 * 百度地图Fragment
 */
public class BaiduFragment extends BaseFragment {
    /**
     * These are the bundle keys read in getBundle; INTENT_POSITION supplies the compass's vertical
     * pixel position.
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_POSITION = "position";

    /**
     * This is compared with the bundle type in the touch listener to enable centre-posting mode.
     */
    public static final int TYPE_CHOOSE_POS = 1;

    //map view 显示的部件
    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * These are cached from the map in initView so controlZoomShow can disable a zoom button at
     * either end.
     */
    private float maxZoomLevel;// 最大缩放级别
    private float minZoomLevel;// 最小缩放级别

    private OutLocationEngine outLocationEngine;

    private double lat;
    private double lon;

    /**
     * This is a negative pixel offset passed to each InfoWindow so the popup sits above its
     * marker; it is set from 20dp in loadingData.
     */
    private int yOffset;

    private MapFragmentCallBack mapFragmentCallBack;

    /**
     * Markers are the keys so a clicked Marker can be traced back to its model; building and
     * search results are kept in separate maps.
     */
    private Map<Marker, Building> markerMaps;
    private Map<Marker, SearchBuilding> searchBuildingMarkers;
    private Map<Marker, Unit> unitMarkers;

    private int type;
    private int position;

    private final float POI_IMAG_CENTER_HIGH_XDPI = 20.0F;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is kept only when the host activity implements the interface; otherwise it
        // stays null and the touch listener skips it.
        if (activity instanceof MapFragmentCallBack) {
            mapFragmentCallBack = (MapFragmentCallBack) activity;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the field here stops the touch listener from calling an activity the fragment
        // has left.
        mapFragmentCallBack = null;
        super.onDetach();
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Baidu's SDK has to be initialised with the application context before a MapView is
        // created, so this runs before inflation.
        SDKInitializer.initialize(getContext().getApplicationContext());
        return inflater.inflate(R.layout.fr_baidu, null);
    }

    @Override
    protected void initView(View rootView) {
        mapView = ((MapView) rootView.findViewById(R.id.mapView));
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        maxZoomLevel = baiduMap.getMaxZoomLevel();
        minZoomLevel = baiduMap.getMinZoomLevel();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // The compass is turned on here, but its position is set only once the map has loaded.
        uiSettings.setCompassEnabled(true);
        //初始化定位引擎
        outLocationEngine = new OutLocationEngine(getActivity(), mapView, baiduMap);
    }

    @Override
    protected void initInjector() {
        // Registration lets the @Subscribe methods receive building lists; it is undone in
        // onDestroy.
        RxBus.get().register(this);
    }

    @Override
    protected void setListener() {
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // This runs on every touch event, including moves, so in choose-position mode the
                // posted centre follows the drag.
                if (type == TYPE_CHOOSE_POS) {
                    //返回中心坐标
                    LatLng centerLatLng = baiduMap.getMapStatus().bound.getCenter();
                    RxBus.get().post("choosePosOutMap", centerLatLng);
                }
                if (mapFragmentCallBack != null) {
                    mapFragmentCallBack.onMapClick();
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on an empty part of the map closes any open popup; POI taps return false
                // and are not consumed.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){
            @Override
            public void onMapLoaded() {
                // x is the margin_24 dimension in pixels and y is the position value taken from
                // the bundle.
                baiduMap.setCompassPosition(new Point((int) getResources().getDimension(R.dimen.margin_24), position));
            }
        });
    }

    /**
     * 控制缩放按钮的显示
     *
     * @param isIn 是否放大
     */
    public void controlZoomShow(ImageButton ibZoomIn, ImageButton ibZoomOut, boolean isIn) {
        // This moves the zoom one level up or down, then reads the zoom back from the map to set
        // the buttons. For example, with max 21, zooming in from 20 gives 21, which is ≥ 21, so
        // zoom-in is disabled and zoom-out stays enabled.
        int factor = isIn ? 1 : -1;
        MapStatus mapStatus = baiduMap.getMapStatus();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + factor));
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoom >= maxZoomLevel) {
            ibZoomIn.setEnabled(false);
        } else {
            ibZoomIn.setEnabled(true);
        }
        if (zoom <= minZoomLevel) {
            ibZoomOut.setEnabled(false);
        } else {
            ibZoomOut.setEnabled(true);
        }
    }

    public void startLoc() {
        outLocationEngine.start();
    }

    @Override
    public void getBundle(Bundle bundle) {
        lat = Position.getCurrentPosition().getLat();
        lon = Position.getCurrentPosition().getLon();

        // A missing type gives -1, which is not choose-position mode; a missing position gives 0.
        type = bundle.getInt(INTENT_TYPE, -1);
        position = bundle.getInt(INTENT_POSITION);
    }

    @Override
    protected void loadingData() {
        // 20dp is converted to pixels and negated, so popups are raised rather than lowered.
        yOffset = -GenericTools.dip2px(getContext(), 20);

        markerMaps = new HashMap<>();
        searchBuildingMarkers = new HashMap<>();
        unitMarkers = new HashMap<>();
    }

    @Override
    public void onResume() {
        // Location starts on every resume and stops in onStop, so it runs only while the fragment
        // is visible.
        mapView.onResume();
        outLocationEngine.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        outLocationEngine.stop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Unregistering here, after the map is destroyed, stops further bus events from adding
        // markers.
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("searchBuilding2map")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void searchBuilding2Map(Object object) {
        // The payload is cast to a list of SearchBuilding; entries with an empty name get no
        // marker.
        List<SearchBuilding> searchBuildingList = (List<SearchBuilding>) object;
        for (SearchBuilding building : searchBuildingList) {
            if (!TextUtils.isEmpty(building.getName())) {
                LatLng latLng = new LatLng(building.getLat(), building.getLon());
                OverlayOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(ResUtil.getResIdFromNetPic(building.getPictureWebPath())));
                Marker marker = (Marker) baiduMap.addOverlay(options);
                searchBuildingMarkers.put(marker, building);
            }
        }

        // The map has a single marker-click listener, and each building event replaces it, so
        // either listener shows a marker of the other set too.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (searchBuildingMarkers.containsKey(marker)) {
                    showSearchInfo2Map(marker, searchBuildingMarkers.get(marker));
                } else {
                    showInfo2Map(marker, markerMaps.get(marker));
                }
                // Returning true consumes the click, so the map does not run its own handling for
                // it.
                return true;
            }
        });
    }

    /**
     * 添加建筑物信息到地图上
     *
     * @param object 建筑物列表
     */
    @Subscribe(
            tags = {
                    @Tag("building2map")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void building2Map(Object object) {
        List<Building> buildingList = (List<Building>) object;
        for (Building building : buildingList) {
            if (!TextUtils.isEmpty(building.getName())) {
                LatLng latLng = new LatLng(building.getLat(), building.getLon());
                OverlayOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(ResUtil.getResIdFromNetPic(building.getPictureWebPath())));
                Marker marker = (Marker) baiduMap.addOverlay(options);
                markerMaps.put(marker, building);
            }
        }

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerMaps.containsKey(marker)) {
                    showInfo2Map(marker, markerMaps.get(marker));
                } else {
                    showSearchInfo2Map(marker, searchBuildingMarkers.get(marker));
                }
                return true;
            }
        });
    }

    /**
     * Only the building map is emptied; baiduMap.clear removes every overlay from the map.
     */
    public void clearMarker() {
        if (markerMaps != null) {
            markerMaps.clear();
        }
        baiduMap.clear();
    }

    /**
     * 展示Fragment2Map中的搜索数据
     */
    private void showSearchInfo2Map(Marker marker, final SearchBuilding searchBuilding) {
        //创建InfoWindow展示的view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_map_pop, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The popup shows only the name. The map recentres on the item at a zoom of at least 15,
        // and the window is then anchored at the marker position lifted by yOffset.
        tvContent.setText(searchBuilding.getName());
        //定义用于显示该InfoWindow的坐标点
        setCurrent2CenterMap(searchBuilding.getLat(), searchBuilding.getLon());
        LatLng pt = marker.getPosition();
        //创建InfoWindow的点击事件监听者
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                UmengManager.sendToUMeng(getContext(), "outmap_click_pop_enter_building");
                // The tap is forwarded only when the host is OutMapActivity; in every case the
                // analytics event is sent and the popup closes.
                if (getActivity() instanceof OutMapActivity){
                    ((OutMapActivity) getActivity()).clickSearchItem(searchBuilding);
                }
                baiduMap.hideInfoWindow();
            }
        };
        // The inflated view is rendered into a bitmap, so it has no live listeners; the InfoWindow
        // listener receives the tap instead.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        //创建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, pt, yOffset, listener);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 展示Fragment2Map中的数据
     */
    private void showInfo2Map(Marker marker, final Building building) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_map_pop, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(building.getName());
        setCurrent2CenterMap(building.getLat(), building.getLon());
        //定义用于显示该InfoWindow的坐标点
        LatLng pt = marker.getPosition();
        //创建InfoWindow的点击事件监听者
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                UmengManager.sendToUMeng(getContext(), "outmap_click_pop_enter_building");
                if (getActivity() instanceof OutMapActivity){
                    ((OutMapActivity) getActivity()).clickBuildingItem(building);
                }
                baiduMap.hideInfoWindow();
            }
        };
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        //创建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, pt, yOffset, listener);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 以中心点方式设置地图中心点
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public void setCurrent2CenterMap(double lat, double lon) {
        // The current zoom is kept unless it is below 15. For example, zoom 12 becomes 15 and zoom
        // 17 stays 17, so focusing an item never zooms out.
        LatLng ll = new LatLng(lat, lon);
        float f = baiduMap.getMapStatus().zoom;
        if (f < 15) {
            f = 15;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f);
        baiduMap.setMapStatus(u);
    }
}
