/*
 * FrameLayout that hosts the map surface, an overlay view, a compass and a location marker, in
 * that stacking order, and forwards gestures, lifecycle calls and queries to the NativeMap engine.
 * Pixel values from Android are divided by density and flipped to a bottom origin before reaching
 * the engine, and converted back on return. loadMap starts a download; MapLoadCallback.onMapInfo
 * then sets the style, stores the floor list, chooses a floor and sends that floor's map file to
 * the engine through changeFloor, and onFinished reports the floors to the listener. Views added
 * from outside are also registered with the overlay container.
 */
package net.peldavia.mapsdk.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.LocationMarkerView;
import net.peldavia.mapsdk.map.MapController;
import net.peldavia.mapsdk.map.Overlay;
import net.peldavia.mapsdk.map.OverlayContainer;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.net.MapLoadListener;
import net.peldavia.mapsdk.net.MapLoader;
import net.peldavia.mapsdk.net.storage.CacheDirs;
import net.peldavia.mapsdk.overlay.MapViewChildLayouter;
import net.peldavia.mapsdk.overlay.OverlayLayer;
import net.peldavia.mapsdk.overlay.OverlayView;
import net.peldavia.mapsdk.route.RoutePlanner;
import net.peldavia.mapsdk.shape.FeatureType;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.SpritePosition;
import net.peldavia.mapsdk.geo.DensityUtil;

/**
 * 地图的ViewGroup
 */
public class MapView extends FrameLayout{

    private Context context;

    MapGestureHandler gestureHandler;

    RoutePlanner routeManager;

    /**
     * Stays 1 until initialize reads the display density; divisor in every pixel-to-engine
     * conversion.
     */
    private float density = 1;

    private HulaMap hulaMap;

    /**
     * Engine wrapper created with this view and the density.
     */
    private NativeMap mapEngine;

    private MapController overlayManager;

    private OverlayContainer overlayHost;

    private LocationOverlay locationManager;

    private CameraUpdater mapStatusManager;

    /**
     * Replaced by the list from onMapInfo and emptied by loadMap; route planning and floor changes
     * read it.
     */
    private List<MapInfo> floors;

    private String mapId;

    /**
     * Floor whose map data was last sent to the engine; empty until a floor is loaded.
     */
    private String currentFloorUuid = "";

    /**
     * Floor last asked for; it can be ahead of currentFloorUuid while the floor list is not yet
     * known, and onMapInfo loads it once floors arrive.
     */
    private String requestedFloorUuid = "";

    private MapViewChildLayouter layoutHelper;

    /**
     * binary map data downloader
     */
    private MapLoader mapDownloader;

    /**
     * HM map callback
     */
    private MapLoadListener downloadCallback;

    /**
     * 可点击的点类型
     */
    private FeatureType clickType = null;

    /**
     * 路线监听
     */
    private HulaMap.HMRouteListener routeListener;

    private OverlayLayer hmLayer;

    private OverlayView hmView;

    private LocationMarkerView locationView;

    private ImageView compassView;

    /**
     * 地图加载完成监听
     */
    private MapDownLoadListener downloadListener;

    public MapView(Context context) {
        super(context);
        initialize(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * 初始化
     * @param context 上下文
     */
    private void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        } else {
            this.context = context;
            this.setWillNotDraw(false);
            // Added first, so every later child draws above the map.
            MapTextureView textureView = new MapTextureView(context, this);
            this.addView(textureView);
            this.hulaMap = new HulaMap(textureView);
            this.overlayManager = new MapController(context, this);
            this.overlayHost = new OverlayContainer(this);
            this.locationManager = new LocationOverlay(context, this);
            this.mapStatusManager = new CameraUpdater(context, this);
            //获取设备density
            this.density = context.getResources().getDisplayMetrics().density;
            // Logs the density at error level.
            Log.e("initialize", this.density + "");
            //创建引擎
            this.mapEngine = new NativeMap(this, this.density);
            //手势监听
            this.gestureHandler = new MapGestureHandler(context, this);
            this.layoutHelper = new MapViewChildLayouter(this);
            this.mapDownloader = new MapLoader();
            this.downloadCallback = new MapLoadCallback();
            this.floors = new ArrayList<>();
            this.routeManager = new RoutePlanner();

            // The layer is built before the view that draws it.
            this.hmLayer = new OverlayLayer.Builder(hulaMap).reset().build();
            hmView = new OverlayView(context, hmLayer);
            this.addView(hmView);
            //指南针
            this.compassView = new ImageView(context);
            // The stream is closed automatically; on IOException the compass is still added, but
            // with no image and without the 36 dp layout parameters.
            try (InputStream compassStream = this.context.getAssets().open("compass.png")) {
                compassView.setImageBitmap(BitmapFactory.decodeStream(compassStream));
                // Compass is a 36 dp square converted to pixels for this screen.
                int size = DensityUtil.dpToPx(context, 36.0F);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
                compassView.setLayoutParams(layoutParams);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.addView(compassView);
            //定位蓝点
            if (locationView == null) {
                locationView = new LocationMarkerView(context);
                // GONE, so the marker takes no layout space until made visible.
                locationView.setVisibility(View.GONE);
                this.addView(locationView);
            }
        }
    }

    private void setGestureInProgress(boolean inProgress) {
        mapEngine.setGestureInProgress(inProgress);
    }

    /**
     * 变换
     */
    final void refreshOverlays() {
        layoutHelper.updateViewPositions();
        hmView.invalidate();
    }

    final void setCompassRotation(double rotation) {
        if (compassView != null) {
            // Negated so the compass turns against the map bearing.
            compassView.setRotation(-(float) rotation);
        }
    }

    final void moveBy(double dx, double dy, long duration) {
        // Pixel offsets become engine units; at density 2 a 100-pixel drag moves the engine 50.
        mapEngine.moveBy(dx / density, dy / density, duration);
    }

    final void setBearingAround(double angle, float fx, float fy) {
        mapEngine.setBearing(angle, fx / density, fy / density);
    }

    /**
     * 滑动平移(像素)
     */
    final void panBy(float dx, float dy) {
        // Zero duration applies the pan at once, as a drag needs.
        mapEngine.moveBy(dx / density, dy / density, 0L);
    }

    final void zoomBy(float ds, float fx, float fy) {
        // Only the focus point is divided by density; ds is passed unchanged.
        mapEngine.scaleBy(ds, fx / density, fy / density);
    }

    // 地图引擎相关
    final void resizeViewport(int width, int height) {
        // The framebuffer gets the size unscaled, while onSizeChanged gives viewResize the
        // density-divided size: 1080 by 1920 at density 3 gives 1080 by 1920 here and 360 by 640
        // there.
        mapEngine.framebufferResize(width, height);
    }

    /**
     * 设置用来绘画地图的surface
     */
    final void attachSurface(Surface surface) {
        mapEngine.createSurface(surface);
    }

    final void updateMapStatus(CameraOptions cameraOptions) {
        mapEngine.updateMapStatus(cameraOptions);
    }

    @Override
    public void addView(View child) {
        // The map's own children go straight to the FrameLayout; any other view is first
        // registered with overlayHost.
        if (child instanceof TextureView ||
                child instanceof OverlayView ||
                child == compassView ||
                child == locationView) {
            // TextureView:mapTouchView
            // OverlayView:hmView
        } else {
            overlayHost.addView(child);
        }
        super.addView(child);
    }

    final void terminateContext() {
        // Only cancels running camera transitions.
        mapEngine.cancelTransitions();
    }

    final void terminateDisplay() {
        mapEngine.destroySurface();
    }

    public void changeFloor(String fUuid) {
        // Asking for the floor already loaded does nothing. If the floor list is empty or lacks
        // the UUID, only the request is remembered, and onMapInfo acts on it later.
        if (!currentFloorUuid.equals(fUuid)) {
            requestedFloorUuid = fUuid;
            if (floors != null && !floors.isEmpty()) {
                for (MapInfo info : floors) {
                    if (info.fUuid.equals(fUuid)) {
                        // Current is updated only when a matching floor is found, so
                        // getCurrentFloorUuid names the floor whose data was sent to the engine.
                        currentFloorUuid = requestedFloorUuid;
                        String data = info.mapFile;
                        mapEngine.setMapData(data);
                        break;
                    }
                }
            }
        }
    }

    public void clear() {
        overlayHost.clearAll();
    }

    /**
     * Exact string match against each floor's UUID; an empty list gives false.
     */
    private static boolean hasFloor(List<MapInfo> list, String fUuid) {
        for (MapInfo info : list) {
            if (info.fUuid.equals(fUuid)) {
                return true;
            }
        }
        return false;
    }

    final HulaMap.onMapZoomChangeListner getZoomChangeListener() {
        return hulaMap.getMapZoomChangeListner();
    }

    /**
     * 地图资源加载完成通知.
     * 要素加载成功
     */
    final void notifyMapLoaded() {
        // Does nothing when no loaded callback has been set on HulaMap.
        HulaMap.OnMapLoadedCallback loadedCallback = hulaMap.getMapLoadedCallback();
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    public HMShape easeToShape(HMShape shape) {
        return easeToShape(shape, null);
    }

    public HMShape easeToShape(HMShape shape, HMMargin margin) {
        // A null margin means zero padding on all four sides.
        if (margin == null) {
            margin = new HMMargin(0, 0, 0, 0);
        }
        return mapEngine.easeToShapeWithMargin(shape, margin);
    }

    public HMShape easeToShapeWithUuid(String unitUuid) {
        return easeToShapeWithUuid(unitUuid, null);
    }

    public HMShape easeToShapeWithUuid(String unitUuid, HMMargin padding) {
        // Same null-to-zero rule as easeToShape.
        if (padding == null) {
            padding = new HMMargin(0, 0, 0, 0);
        }
        return mapEngine.easeToShapeWithUuid(unitUuid, padding);
    }

    public double getBearing() {
        return mapEngine.getBearing();
    }

    public double getBestScale() {
        return mapEngine.getBestScale();
    }

    public String getCurrentFloorUuid() {
        return currentFloorUuid;
    }

    public OverlayLayer getHMLayer() {
        return hmLayer;
    }

    public byte[] getImage() {
        return mapEngine.getImage();
    }

    public List<SpritePosition> getImagePositions() {
        return mapEngine.getImagePositions();
    }

    public LocationMarkerView getLocationView() {
        return locationView;
    }

    public LocationOverlay getLocationViewManager() {
        return locationManager;
    }

    public HulaMap getMap() {
        // Attaches this view and the overlay manager to the HulaMap on every call before returning
        // it.
        hulaMap.mapView = this;
        hulaMap.setOverlay2Map(overlayManager);
        return hulaMap;
    }

    public LatLng getMapCenter() {
        // Centre of the currently visible bounds rather than a stored camera centre.
        return mapEngine.getLatLngBounds().getCentre();
    }

    public LatLngBounds getMapLatLngBounds() {
        return mapEngine.getLatLngBounds();
    }

    public double getMaxZoom() {
        return mapEngine.getMaxZoom();
    }

    public double getMetersPerPixelAtLatitude() {
        // Scale at the latitude of the visible centre and the current zoom.
        double lat = getMapCenter().lat;
        double zoom = getZoom();
        return mapEngine.getMetersPerPixelAtLatitude(lat,zoom);
    }

    public double getMinZoom() {
        return mapEngine.getMinZoom();
    }

    public HMShape getNearestShapeInBounds(LatLngBounds latLngBounds) {
        // Without a click type any shape may be returned; otherwise the search is limited to that
        // type.
        if (clickType == null) {
            return mapEngine.getNearestShapeInBounds(latLngBounds);
        } else {
            return getNearestShapeInBoundsWithType(latLngBounds, clickType);
        }
    }

    public HMShape getNearestShapeInBoundsWithType(LatLngBounds latLngBounds, FeatureType featureType) {
        return mapEngine.getNearestShapeInBoundsWithType(latLngBounds, featureType.getValue());
    }

    public List<HMShape> getPointShapesInBounds(LatLngBounds latLngBounds) {
        return mapEngine.getPointShapesInBounds(latLngBounds);
    }

    public HMShape getShapeById(String uid) {
        return mapEngine.getShapeById(uid);
    }

    public HMShape getShapeByUuid(String uuid) {
        return mapEngine.getShapeByUuid(uuid);
    }

    /**
     * 获取指定unitUuId的中心点;.
     */
    public LatLng getShapeCenterByUnitUuId(String uuId) {
        HMShape shape = mapEngine.getShapeByUuid(uuId);
        // An unknown UUID gives null instead of a centroid.
        if (shape == null)
            return null;

        return shape.getCentroid();
    }

    public List<HMShape> getShapesInBounds(LatLngBounds latLngBounds) {
        return mapEngine.getShapesInBounds(latLngBounds);
    }

    public CameraUpdater getUpdateMapStatusManager() {
        return mapStatusManager;
    }

    public double getZoom() {
        return mapEngine.getZoom();
    }

    public double[] latLngToPixel(LatLng latLng) {

        double[] xy = mapEngine.latLngToPixel(latLng);
        // Flips the engine's bottom-origin y into a top-origin view pixel, changing the engine's
        // array in place: height 1920, density 3, engine y 100 gives 1920 − 300 = 1620.
        xy[1] = getHeight() - xy[1] * density;
        xy[0] = xy[0] * density;
        return xy;
    }

    public void loadMap(String mapId) {
        this.mapId = mapId;
        // The old floor list is dropped before the download starts; requestedFloorUuid and
        // currentFloorUuid are kept.
        this.floors.clear();
        this.mapDownloader.loadMap(mapId, downloadCallback);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("MapView", "onCreate");
        // Display is initialised before the context, in that order.
        mapEngine.initializeDisplay();
        mapEngine.initializeContext();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pass renders an engine frame on the UI thread.
        mapEngine.renderSync();
    }

    /**
     * 重绘
     */
    protected synchronized void onInvalidate() {
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Info windows are placed after the standard child layout has run.
        layoutHelper.layoutInfoWindows();
    }

    public void onLowMemory() {

    }

    public void onPause() {
        mapEngine.pause();
    }

    public void onResume() {
        mapEngine.resume();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Engine size is in density-independent units, truncated by the int cast.
        mapEngine.viewResize((int) (w / density), (int) (h / density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isEnabled()) {
            // The map touch listener sees every event before gesture handling; its result does not
            // affect the return value.
            if (hulaMap.getMapTouchListener() != null) {
                hulaMap.getMapTouchListener().onMapTouch(event);
            }
            result = gestureHandler.onTouchEvent(event);
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setGestureInProgress(true);
                    break;
                // Falls through to ACTION_CANCEL, so a lift also clears the gesture-in-progress
                // flag after the handler is cleaned up.
                case MotionEvent.ACTION_UP:
                    gestureHandler.onDestroy();
                case MotionEvent.ACTION_CANCEL:
                    setGestureInProgress(false);
                    break;
            }
            // super.onTouchEvent is called only when the gesture handler did not consume the
            // event.
            result = result || super.onTouchEvent(event);
        }
        // A disabled view consumes nothing and returns false.
        return result;
    }

    public LatLng pixelToLatLng(double[] coord) {
        // Inverse of latLngToPixel, writing into the caller's array: height 1920, density 3, view
        // y 1620 gives (1920 − 1620) / 3 = 100.
        coord[0] = coord[0] / density;
        coord[1] = (getHeight() - coord[1]) / density;
        return mapEngine.pixelToLatLng(coord);
    }

    public void remove(Overlay overlay) {
        overlayHost.removeOverlay(overlay);
    }

    public void resetMap(double scale) {
        mapEngine.resetMap(scale);
    }

    public void route(LatLng fromPoint, String fromBuilding, LatLng toPoint, String toBuilding) {
        // Both route methods plan over the floor list from the last load.
        routeManager.planSegment(fromPoint, fromBuilding, toPoint, toBuilding, this.floors);
    }

    public void route(LatLng fromPoint, LatLng toPoint, String fargetFloor) {
        routeManager.planFromFirstFloor(fromPoint, toPoint, fargetFloor,this.floors);
    }

    public void setClickType(FeatureType clickType) {
        this.clickType = clickType;
    }

    public void setCompassViewMargin(int left, int top, int right, int bottom) {
        if (compassView != null) {
            // Margins are in pixels and take effect through setLayoutParams.
            LayoutParams params = (LayoutParams) compassView.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            compassView.setLayoutParams(params);
        }
    }

    public void setHMRouteListener(HulaMap.HMRouteListener l) {
        this.routeListener = l;
        // The listener is kept here and also handed to the route planner, which reports results.
        this.routeManager.setRouteListener(l);
    }

    public void setLngLatZoom(double lng, double lat, int zoom) {
        mapEngine.setLngLatZoom(lng, lat, zoom);
    }

    public void setMapDownLoadListener(MapDownLoadListener l) {
        this.downloadListener = l;
    }

    public void setMaxZoom(int zoom) {
        mapEngine.setMaxZoom(zoom);
    }

    public void setUpdateMapStatusManager(CameraUpdater manager) {
        this.mapStatusManager = manager;
    }

    /**
     * Receives the floor list once a download finishes.
     */
    public interface MapDownLoadListener {
        void onMapDownLoaded(List<MapInfo> floors);
    }

    final class MapLoadCallback implements MapLoadListener {

        @Override
        public final void onFinished() {
            if (downloadListener != null) {
                // Passes the floors field, which onMapInfo may have replaced with the downloaded
                // list.
                downloadListener.onMapDownLoaded(floors);
            }
        }

        @Override
        public final void onError(int code, String msg) {
            // Errors are only logged; the download listener is not told.
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("code: ").append(code);
            if (msg != null) {
                errMsg.append(" msg: ").append(msg);
            }
            Log.e("onFailure", errMsg.toString());
        }

        @Override
        public final void onMapInfo(String style, List<MapInfo> mapInfos) {
            // The cached font file path goes to the engine together with the style.
            File file = new File(CacheDirs.fontDir, CacheDirs.fontFileName);
            mapEngine.setStyle(style, file.getAbsolutePath());
            // An empty list leaves floors as loadMap left it and sends no map data.
            if (!mapInfos.isEmpty()) {
                floors = mapInfos;
                // With no floor requested, a null one, or one not among these floors, the first
                // floor is used.
                if (TextUtils.isEmpty(requestedFloorUuid) || !hasFloor(floors, requestedFloorUuid)) {
                    // 无传入楼层;
                    requestedFloorUuid = floors.get(0).fUuid;
                }
                // If the chosen floor equals currentFloorUuid, changeFloor does nothing and the
                // engine keeps its data.
                changeFloor(requestedFloorUuid);
            }
        }
    }

}
