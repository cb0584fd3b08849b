/*
 * Hosts the Baidu map for the outdoor screens. It initialises the SDK before inflating the map and
 * ties the MapView and location engine to the fragment lifecycle. It listens on the RxBus tag
 * "route2map" to draw routes or recentre on a point. Arguments read in getBundle can switch on
 * position-picking mode, where lifting a finger posts the visible map centre on "choosePosOutMap",
 * and set the compass offset applied once the map has loaded. A host activity that implements
 * MapFragmentCallBack is told of map touch events, and hosts call controlZoomShow, loc and clear
 * directly.
 */
package net.peldavia.view.outside;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import net.peldavia.R;
import net.peldavia.engine.OutLocationEngine;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.outside.engine.BaiduRouteEngine;
import net.peldavia.view.outside.model.BaiduRoute;

public class BaiduRouteFragment extends BaseFragment {

    private MapView mapView;
    private BaiduMap baiduMap;
    private BaiduRouteEngine baiduRouteEngine;
    /**
     * Zoom limits are read once in initView, and controlZoomShow compares the current zoom against
     * them to enable or disable the zoom buttons.
     */
    private float maxZoomLevel;
    private float minZoomLevel;
    private OutLocationEngine outLocationEngine;

    /**
     * Set only when the attached activity implements MapFragmentCallBack; it stays null otherwise,
     * so touch forwarding is skipped.
     */
    private MapFragmentCallBack mapFragmentCallBack;
    /**
     * Mode from the "type" argument: only TYPE_CHOOSE_POS makes touches post the map centre, and
     * the default of -1 posts nothing.
     */
    private int type;
    public static final String INTENT_TYPE = "type";
    /**
     * Comes from GuideActivity.INTENT_NAVI; when true, the location engine starts on every
     * onResume.
     */
    private boolean navi;
    /**
     * Vertical pixel position for the compass, read from the "position" argument and applied in
     * onMapLoaded; it defaults to 0.
     */
    private int position;
    public static final int TYPE_CHOOSE_POS = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MapFragmentCallBack) {
            mapFragmentCallBack = (MapFragmentCallBack) activity;
        }
    }

    @Override
    public void onDetach() {
        mapFragmentCallBack = null;
        super.onDetach();
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getContext().getApplicationContext());
        // Inflation must follow the SDK initialisation above, since fr_baidu contains the MapView
        // that depends on it.
        return  inflater.inflate(R.layout.fr_baidu, null);
    }

    @Override
    protected void initView(View view) {
        //获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 设置地图类型
        baiduMap.setMapType(1);
        // 地图最大、最小缩放级别
        maxZoomLevel = baiduMap.getMaxZoomLevel();
        minZoomLevel = baiduMap.getMinZoomLevel();
        // The compass is enabled here but positioned only later, in the map-loaded callback.
        UiSettings uiSettings = baiduMap.getUiSettings();
        // 设置指南针
        uiSettings.setCompassEnabled(true);
        // The location engine shares this MapView and BaiduMap. It is started by onResume in
        // navigation mode or by loc, and stopped in onStop.
        outLocationEngine = new OutLocationEngine(getActivity(),mapView,baiduMap);
    }

    @Override
    protected void initInjector() {
        // Registration lets setRoute2Map receive "route2map" events; onDestroy unregisters.
        RxBus.get().register(this);
    }

    @Override
    protected void setListener() {
        // 地图触摸时回调
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // In position-picking mode only the finger lift posts, so a drag sends one centre
                // per gesture rather than one per move event; the posted value is the centre of
                // the visible bounds.
                if (type == TYPE_CHOOSE_POS) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        LatLng latLng = baiduMap.getMapStatus().bound.getCenter();
                        RxBus.get().post("choosePosOutMap",latLng);
                    }
                }
                // This runs for every touch event, including down and move, and in every mode, so
                // the host's onMapClick fires several times per gesture.
                if (mapFragmentCallBack != null)
                    mapFragmentCallBack.onMapClick();
            }
        });

        // 地图点击回调
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A plain tap on the map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // 地图加载完成回调
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            // Compass placement waits until the map has loaded. Its x is the margin_24 dimension
            // in pixels and its y is the position argument, which OutMapChooseActivity fills with
            // the status bar height.
            @Override
            public void onMapLoaded() {
                // 设置指南针位置
                baiduMap.setCompassPosition(new Point((int)getResources().getDimension(R.dimen.margin_24), position));
            }
        });
    }


    @Override
    public void getBundle(Bundle bundle) {
        // Missing keys fall back to -1 for type, false for navi and 0 for position.
        type = bundle.getInt(INTENT_TYPE,-1);
        navi = bundle.getBoolean(GuideActivity.INTENT_NAVI,false);
        position = bundle.getInt("position");
    }

    @Override
    protected void loadingData() {
        // setRoute2Map depends on this engine, both to draw routes and to read and clear its
        // first-point flag.
        baiduRouteEngine = new BaiduRouteEngine();
    }

    public void clear() {
        // Removes what has been drawn on the map, such as routes from setRoute2Map.
        baiduMap.clear();
    }

    @Override
    public void onResume() {
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
        // Location starts on resume only in navigation mode; otherwise loc starts it on demand.
        if (navi)
            outLocationEngine.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location stops on every stop, whether or not it was started, so it restarts only through
        // onResume with navi set or another loc call.
        outLocationEngine.stop();
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        super.onDestroy();
        // Unregistering ends "route2map" delivery after the map view is destroyed.
        RxBus.get().unregister(this);
    }

    /**
     * 绘制路线，或将地图移动到指定位置
     */
    @Subscribe(
            tags = {
                    @Tag("route2map")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void setRoute2Map(Object o) {
        // A BaiduRoute is drawn by the engine, and this branch leaves the first-point flag
        // unchanged.
        if (o instanceof BaiduRoute) {
            baiduRouteEngine.route(((BaiduRoute) o).route,baiduMap);
        }else if (o instanceof LatLng) {
            LatLng latLng = (LatLng) o;
            Point point = null;
            try {
                // Projection failures are swallowed; point then stays null and the map is centred
                // exactly on the target.
                point = baiduMap.getProjection().toScreenLocation(latLng);
            } catch (Exception e) {
            }
            if (point != null) {
                // The point is shifted down on screen and the shifted spot becomes the centre, so
                // the target sits above centre: 10 px on the first call and 80 px afterwards. For
                // example, a target projected to (540, 900) on a later call centres the map at the
                // location under (540, 980).
                if (baiduRouteEngine.isFirst()) {
                    point.offset(0,10);
                }else {
                    point.offset(0,80);
                }
                // The offset is measured at the current zoom, before setCurrent2CenterMap may
                // raise it.
                LatLng yLatLng = baiduMap.getProjection().fromScreenLocation(point);
                setCurrent2CenterMap(yLatLng.latitude,yLatLng.longitude);
            }else {
                setCurrent2CenterMap(latLng.latitude,latLng.longitude);
            }

            // Any LatLng event, even one that fell back to exact centring, ends the first-call
            // state, so later moves use the 80 px offset.
            baiduRouteEngine.setFirst(false);
        }

    }

    /**
     * 设置地图中心点为当前位置
     */
    private void setCurrent2CenterMap(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude,longitude);
        // Keeps the current zoom but never below 15: zoom 12 becomes 15, while zoom 17 stays 17.
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoom < 15.0f) {
            zoom = 15.0f;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
        baiduMap.setMapStatus(u);
    }

    /**
     * 地图缩放-放大/缩小
     */
    public void controlZoomShow(ImageButton ibZoomIn, ImageButton ibZoomOut, boolean isIn) {
        MapStatus mapStatus = baiduMap.getMapStatus();
        int temp = 1;
        if (!isIn) {
            temp = -1;
        }
        // Steps one zoom level in or out from the current status.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + temp));
        // The zoom is read back from the map rather than taken from the computed value, and each
        // button stays enabled unless that zoom has reached its limit. For instance, with a
        // maximum of 21, stepping in from 20 disables zoom-in while zoom-out stays enabled.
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

    /**
     * 定位
     */
    public void loc() {
        // Starts location on demand, independent of the navi flag.
        outLocationEngine.start();
    }
}
