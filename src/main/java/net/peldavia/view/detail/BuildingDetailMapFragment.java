/*
 * Shows one building on a Baidu map and lets a hosting activity drive it. refreshMap stores the
 * building's coordinates and name, centres the map on them and adds a marker. Tapping a marker
 * calls showInfo2Map, which pops an info window with the stored name, and tapping empty map hides
 * it again. Every map touch is forwarded to the host when the host implements MapFragmentCallBack.
 * controlZoomShow changes the zoom one level at a time and toggles the host's zoom buttons, and
 * startLoc and onStop start and stop the location engine. showInfo2Map reads the fields set by
 * refreshMap, so until refreshMap runs they hold 0.0, 0.0 and a null name.
 */
package net.peldavia.view.detail;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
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

import net.peldavia.R;
import net.peldavia.engine.OutLocationEngine;
import net.peldavia.util.GenericTools;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.outside.MapFragmentCallBack;

public class BuildingDetailMapFragment extends BaseFragment {
    private BaiduMap baiduMap;
    private MapView mapView;
    private OutLocationEngine outLocationEngine;

    private MapFragmentCallBack mapFragmentCallBack;  //用于回调fragment的接口
    private double lat, lon;
    private String name;
    private float minZoomLevel, maxZoomLevel;
    private int yOffset;
    /**
     * Lift for the info window in dp; loadingData converts it to pixels and negates it to get
     * yOffset.
     */
    private final float POI_IMAG_CENTER_HIGH_XDPI = 20;

    @Override
    public void getBundle(Bundle bd) {

    }

    @Override
    protected void loadingData() {
        // For example, 20 dp on a density-2 screen gives about -40, which is passed as the
        // InfoWindow y offset in showInfo2Map.
        yOffset = -GenericTools.dip2px(getContext(), POI_IMAG_CENTER_HIGH_XDPI);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host that implements the callback receives touch events; otherwise the field
        // stays null and touches are not forwarded.
        if (activity instanceof MapFragmentCallBack)
            mapFragmentCallBack = (MapFragmentCallBack) activity;
    }

    @Override
    public void onDetach() {
        // Cleared so that no reference to the detached activity is kept; the touch listener checks
        // for null before using it.
        mapFragmentCallBack = null;
        super.onDetach();
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Runs before the layout holding the MapView is inflated, because the Baidu SDK must be
        // initialized before a MapView is created.
        SDKInitializer.initialize(getContext().getApplicationContext());
        return inflater.inflate(R.layout.fr_baidu, null);
    }

    @Override
    protected void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // These limits are read once here and reused by controlZoomShow on every zoom step.
        maxZoomLevel = baiduMap.getMaxZoomLevel();
        minZoomLevel = baiduMap.getMinZoomLevel();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        // The engine is built here but is started only by startLoc and stopped in onStop.
        outLocationEngine = new OutLocationEngine(getActivity(), mapView, baiduMap);
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void setListener() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showInfo2Map(marker);
                // Returning true consumes the click, so the marker shows only the custom info
                // window.
                return true;
            }
        });
        //响应地图Touch
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Fires for every touch event on the map, not only for taps.
                if (mapFragmentCallBack != null)
                    mapFragmentCallBack.onMapClick();
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on an empty spot hides any info window that showInfo2Map opened.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves taps on built-in POIs to the map's default handling.
                return false;
            }
        });
    }

    /**
     * isIn true zooms in one level and false zooms out one level; the zoom is read back from the
     * map before it is compared with the cached limits. With a maximum of 21 and a current zoom of
     * 20, zooming in reaches 21, so zoom-in is disabled and zoom-out stays enabled.
     */
    public void controlZoomShow(ImageButton ibZoomIn, ImageButton ibZoomOut, boolean isIn) {
        int step = -1;
        if (isIn)
            step = 1;
        MapStatus mapStatus = baiduMap.getMapStatus();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + step));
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

    // 地图上标签单击后显示标签的控件view
    public void showInfo2Map(Marker marker) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_map_pop, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);

        tv.setText(name);
        setCurrent2CenterMap(lat, lon);

        final LatLng ll;
        if (marker != null) {
            ll = marker.getPosition();
        } else {
            ll = new LatLng(lat, lon);
        }

/**
 * 监听标签点击事件
 */
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
            }
        };

        // The inflated view becomes a static bitmap, so its TextView cannot react to touches once
        // it is on the map.
        BitmapDescriptor bitMap = BitmapDescriptorFactory.fromView(view);
        InfoWindow mInfoWindow = new InfoWindow(bitMap, ll, yOffset, listener);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    //刷新地图Marker并居中显示
    public void refreshMap(double lat, double lon, String name, int margin) {
        // These fields are what showInfo2Map later reads for the label and the recentring.
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        setCurrent2CenterMap(lat, lon);
        LatLng point = new LatLng(lat, lon);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mappage_icon_address));
        baiduMap.addOverlay(option);

        // Puts the compass at the margin_24 dimension from the left and margin pixels from the
        // top, so the caller can keep it clear of its own overlays.
        baiduMap.setCompassPosition(new Point((int) getResources().getDimension(R.dimen.margin_24), margin));
    }


    /**
     * Keeps the current zoom but raises it to at least 15. A zoom of 12 becomes 15, and a zoom of
     * 17 stays 17.
     */
    public void setCurrent2CenterMap(double lat, double lon) {
        LatLng ll = new LatLng(lat, lon);
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoom < 15) {
            zoom = 15;
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
        baiduMap.setMapStatus(msu);
    }

    @Override
    public void onResume() {
        // The MapView has to receive the fragment's resume, pause and destroy calls to manage its
        // own rendering.
        mapView.onResume();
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
        // Location updates stop whenever the fragment stops and resume only through another call
        // to startLoc.
        outLocationEngine.stop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
