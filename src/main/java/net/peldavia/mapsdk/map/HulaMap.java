/*
 * Map facade that tracks added overlays and markers, stores listener callbacks, location data and
 * configuration, and shows at most one info window. Drawing and location work go to the
 * MapController passed to setOverlay2Map, while Render redraws after clear. The expected order is:
 * construct with a TextureView, assign mapView, call setOverlay2Map, then add overlays or set
 * location data, since those calls reach the controller. Each added overlay receives a shared
 * observer, so its later setters report back to this map.
 */
package net.peldavia.mapsdk.map;

import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.view.MapView;

public class HulaMap {

	/**
	 * Public and assigned from outside; clear, hideInfoWindow, showInfoWindow and setOverlay2Map
	 * all use it.
	 */
	public MapView mapView;
	private MapController overlayManager;
	/**
	 * Copy-on-write lists let other threads iterate while overlays are added or cleared; markers
	 * holds the Marker subset of overlays.
	 */
	List<Marker> markers;
	List<Overlay> overlays;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerLongClickListener markerLongClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMapTouchListener mapTouchListener;
	private OnHMShapeClickListener hmShapeClickListener;
	private onMapZoomChangeListner mapZoomChangeListener;
	private Projection projection;
	TextureView textureView;
	private HMLocationData hmLocationData;
	private HMLocationConfiguration hmLocationConfiguration;
	private Render render;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback mapLoadedCallback;

	/**
	 * Handed to each overlay in addOverlay, so calls such as Marker.setPosition notify this map.
	 */
	private Overlay.OverlayObserve overlayObserve;

	public HulaMap(TextureView textureView) {
		this.textureView = textureView;
		overlays = new CopyOnWriteArrayList<Overlay>();
		markers = new CopyOnWriteArrayList<Marker>();
		render = new Render(this);
		overlayObserve = new OverlayObserveImp(this);
	}

	/**
	 * Null options return null and change nothing; the observer is attached before the overlay is
	 * registered, so changes from any later setter are reported.
	 */
	public final Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.overlay();
		overlay.overlayObserve = overlayObserve;
		if (overlay instanceof Marker) {
			Marker markerOverlay = (Marker) overlay;
			markers.add(markerOverlay);
		}
		overlayManager.addOverlay(overlay);
		overlays.add(overlay);
		return overlay;
	}

	/**
	 * The lists and the view are emptied and any info window is removed before rendering, so the
	 * render shows the cleared map.
	 */
	public void clear() {
		overlays.clear();
		markers.clear();
		mapView.clear();
		hideInfoWindow();
		render.render();
	}

	public final boolean getHMLocationEnabled() {
		return overlayManager.isLocationEnabled();
	}

	public OnHMShapeClickListener getHMShapeClickListener() {
		return hmShapeClickListener;
	}

	public HMLocationConfiguration getHmLocationConfiguration() {
		return hmLocationConfiguration;
	}

	public HMLocationData getHmLocationData() {
		return hmLocationData;
	}

	public OnMapClickListener getMapClickListener() {
		return mapClickListener;
	}

	public OnMapLoadedCallback getMapLoadedCallback() {
		return mapLoadedCallback;
	}

	public OnMapLongClickListener getMapLongClickListener() {
		return mapLongClickListener;
	}

	public OnMapTouchListener getMapTouchListener() {
		return mapTouchListener;
	}

	public onMapZoomChangeListner getMapZoomChangeListner() {
		return mapZoomChangeListener;
	}

	public OnMarkerClickListener getMarkerClickListener() {
		return markerClickListener;
	}

	public OnMarkerDragListener getMarkerDragListener() {
		return markerDragListener;
	}

	public OnMarkerLongClickListener getMarkerLongClickListener() {
		return markerLongClickListener;
	}

	public Projection getProjection() {
		return projection;
	}

	public Render getRender() {
		return render;
	}

	/**
	 * Removes the layout added by showInfoWindow and forgets the current window; with no window
	 * shown it does nothing.
	 */
	public void hideInfoWindow() {
		if (this.infoWindow != null) {
			if (this.infoWindow.view != null) {
				mapView.removeView(this.infoWindowView);
				this.infoWindowView = null;
			}
			this.infoWindow = null;
		}
	}

	public final void setHMLocationEnabled(boolean enabled) {
		overlayManager.setLocationEnabled(enabled);
	}

	public void setHMShapeClickListener(
			OnHMShapeClickListener hmShapeClickListener) {
		this.hmShapeClickListener = hmShapeClickListener;
	}

	/**
	 * Only stores the value; it takes effect at the next setHmLocationData call, which passes it
	 * to the controller.
	 */
	public void setHmLocationConfiguration(
			HMLocationConfiguration configuration) {
		this.hmLocationConfiguration = configuration;

	}

	/**
	 * Sends the new data together with the configuration stored now, so the configuration should
	 * be set first.
	 */
	public void setHmLocationData(HMLocationData data) {
		hmLocationData = data;
		overlayManager.updateLocation(hmLocationConfiguration, data);
	}

	public void setMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMapLoadedCallback(OnMapLoadedCallback callback) {
		this.mapLoadedCallback = callback;
	}

	public void setMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public final void setMapStatus(MapStatus mapStatus) {
		// Uses 2.0 as the duration.
		this.setMapStatus(mapStatus, 2.0D);
	}

	public final void setMapStatus(MapStatus mapStatus, double durationMs) {
		overlayManager.updateMapStatus(mapStatus, durationMs);
	}

	public void setMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setMapZoomChangeListner(onMapZoomChangeListner listener) {
		mapZoomChangeListener = listener;
	}

	public void setMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setMarkerLongClickListener(OnMarkerLongClickListener listener) {
		markerLongClickListener = listener;
	}

	/**
	 * Builds the Projection from mapView as assigned at this moment; assigning mapView later
	 * doesn't rebuild it.
	 */
	public void setOverlay2Map(MapController delegate) {
		overlayManager = delegate;
		projection = new Projection(mapView);
	}

	private InfoWindow infoWindow;
	private View infoWindowView;

	/**
	 * A null window is ignored. Otherwise the old window is hidden first; if the new window has a
	 * view, that view is wrapped in an InfoWindowLayout, given a click listener bound to the
	 * controller and the window, and added to mapView. A window without a view is still recorded
	 * as current.
	 */
	public void showInfoWindow(InfoWindow infoWindow) {
		if (infoWindow != null) {
			hideInfoWindow();
			if (infoWindow.view != null) {
				infoWindowView = new InfoWindowLayout(textureView.getContext(),
						infoWindow);
				infoWindowView.destroyDrawingCache();
				MapController temp = overlayManager;
				infoWindow.view.setOnClickListener(new InfoWindowClickListener(
						temp, infoWindow));
				mapView.addView(infoWindowView);
			}
			this.infoWindow = infoWindow;
		}
	}

	public static interface HMRouteListener {

		public void onFailure(String result);

		public void onRoute(Map<String, List<LatLng>> lists);
	}

	public static interface OnHMShapeClickListener {

		public void onHMShapeClick(HMShape shape);
	}

	public static interface OnMapClickListener {

		public void onMapClick(LatLng latLng);
	}

	public static interface OnMapLoadedCallback {

		public void onMapLoaded();
	}

	public static interface OnMapLongClickListener {

		public boolean onMapLongClick(LatLng latLng);
	}

	public static interface OnMapTouchListener {

		public void onMapTouch(MotionEvent event);
	}

	public static interface OnMarkerClickListener {

		public boolean onMarkerClick(Marker marker);
	}

	public static interface OnMarkerDragListener {

		public void onMarkerDrag(Marker marker);

		public void onMarkerDragEnd(Marker marker);

		public void onMarkerDragStart(Marker marker);
	}

	public static interface OnMarkerLongClickListener {

		public boolean onMarkerLongClick(Marker marker);
	}

	public static interface onMapZoomChangeListner {

		public void onZoomChange(double zoom);
	}
}
