// Stand-in for the Baidu map controller: keeps the map status, overlays, the info window and the
// location layer in memory, and turns the MapView's touches into the map's callbacks.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 3f;
    /** Icons of unknown size are hit-tested as a square of this many dp. */
    private static final int DEFAULT_ICON_DP = 32;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(23.133218, 113.270857);
    private float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private Point compassPosition;
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean loaded;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMapClickListener onMapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The bound is the area the view shows around the target. */
    public MapStatus getMapStatus() {
        double k = pxPerDegree(zoom);
        double halfLat = view.getHeight() / 2.0 / k;
        double halfLon = view.getWidth() / 2.0 / k;
        LatLngBounds bound = new LatLngBounds(
                new LatLng(target.latitude + halfLat, target.longitude + halfLon),
                new LatLng(target.latitude - halfLat, target.longitude - halfLon));
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    /** No animation: the status is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Test hook: the overlays now on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void setCompassPosition(Point point) {
        compassPosition = point;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public Projection getProjection() {
        return new Projection(target, pxPerDegree(zoom), view.getWidth(), view.getHeight());
    }

    /**
     * Scale is linear, 256 × 2^zoom / 360 px per degree, about 2913 at zoom 12 (256 × 4096 / 360),
     * on both axes, where the SDK's Mercator map stretches latitude away from the equator.
     */
    static double pxPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /** The first layout of the view counts as the map having loaded. */
    void onLayout() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedCallback != null) {
                onMapLoadedCallback.onMapLoaded();
            }
        }
    }

    /** A drag by (dx, dy) pixels moves the map's content with the finger. */
    void pan(float dx, float dy) {
        double k = pxPerDegree(zoom);
        target = new LatLng(target.latitude + dy / k, target.longitude - dx / k);
    }

    void onTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    /** A tap goes to the info window, else to the top marker under it, else to the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        int defaultSize = Math.round(DEFAULT_ICON_DP * view.getResources().getDisplayMetrics().density);
        if (infoWindow != null) {
            Point p = projection.toScreenLocation(infoWindow.position);
            if (hit(x, y, p.x, p.y + infoWindow.yOffset, infoWindow.bitmap, defaultSize)) {
                if (infoWindow.listener != null) {
                    infoWindow.listener.onInfoWindowClick();
                }
                return;
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                if (hit(x, y, p.x, p.y, marker.icon, defaultSize)) {
                    if (onMarkerClickListener != null) {
                        onMarkerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** The picture stands centred above its anchor point (bottom centre). */
    private static boolean hit(float x, float y, int ax, int ay, BitmapDescriptor bitmap, int defaultSize) {
        int w = bitmap != null && bitmap.width > 0 ? bitmap.width : defaultSize;
        int h = bitmap != null && bitmap.height > 0 ? bitmap.height : defaultSize;
        return x >= ax - w / 2f && x <= ax + w / 2f && y >= ay - h && y <= ay;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
