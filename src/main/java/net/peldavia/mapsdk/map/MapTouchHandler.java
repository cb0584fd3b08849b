/*
 * Turns touch events on the map view into listener callbacks and marker dragging. A tap or long
 * press converts the screen point to a LatLng and builds a small geographic box around it with
 * boundsAround; findOverlayAt then picks the nearest marker or location marker inside that box,
 * and the result decides which HulaMap listener fires. findOverlayAt also remembers a hit marker
 * in dragOverlay, which handleDrag moves to each new touch position and endDrag releases. A drag
 * therefore only works after a tap or long press has selected a marker, and the dragging and
 * awaitingDragStart flags limit the start and end callbacks to one each per drag.
 */
package net.peldavia.mapsdk.map;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.model.HMPoint;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.overlay.MarkerRenderer;
import net.peldavia.mapsdk.overlay.OverlayRenderer;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.geo.GeoUtils;
import net.peldavia.mapsdk.view.MapView;

/**
 * 地图视图触屏处理类
 */
public final class MapTouchHandler {

    private MapView mapView;
    private HulaMap map;
    /**
     * Set by handleDrag once a draggable marker has moved; endDrag only acts while it is true.
     */
    private boolean dragging = false;                            // 是否拖动状态
    /**
     * True until the first handleDrag of a drag sends onMarkerDragStart; endDrag sets it back to
     * true.
     */
    private boolean awaitingDragStart = true;                    // 正在等待拖动开始
    /**
     * Marker last chosen by findOverlayAt; handleDrag moves it and endDrag sets it back to null.
     */
    private MarkerRenderer dragOverlay;                            // 可拖动的对象

    public MapTouchHandler(MapView mapView) {
        this.mapView = mapView;
        map = mapView.getMap();
    }

    /**
     * 返回指定点位（经纬度、地理范围）附近最近的覆盖物或定位视图
     *
     * @param oPoint  经纬度
     * @param bounds  地理范围
     * @return OverlayRenderer、LocationMarkerView 或 null
     */
    private Object findOverlayAt(LatLng oPoint, LatLngBounds bounds) {
        Object next = null;
        List<OverlayRenderer> oRenderers = mapView.getHMLayer().getRenderers();
        // Starting limit: a candidate counts only if its computeDistance result is below 2500, and
        // each nearer marker lowers this limit so the closest one wins.
        double dClosestDistance = 2500;
        LatLng oLatLng = null;

        for (OverlayRenderer oRenderer : oRenderers) {
            // 类型 1 为标注（Marker）
            switch (oRenderer.getZIndex()) {
                // Only renderers whose getZIndex is 1 are read as markers and cast to
                // MarkerRenderer; other values assign no position.
                case 0:
                    break;
                case 1:
                    oLatLng = ((MarkerRenderer) oRenderer).getMarker().getPosition();
                    break;
                default:
                    break;
            }

            if (oLatLng == null) {
                continue;
            }

            // Only positions inside the tap box are measured, so the box filters by screen area
            // and the distance check then ranks what is left.
            if (bounds.contains(oLatLng)) {
                double dDistance = GeoUtils.computeDistance(oLatLng.lat, oLatLng.lon,
                        oPoint.lat, oPoint.lon);
                if (dDistance < dClosestDistance) {
                    dClosestDistance = dDistance;
                    next = oRenderer;
                }
            }
        }

        // hit test the location marker
        LocationMarkerView oLocationMarkerView = mapView.getLocationView();
        // The location marker is checked after all renderers and replaces the pick when its
        // distance is below the best marker distance, or below 2500 if no marker matched.
        if (oLocationMarkerView != null) {
            HMLocationData oLocationData = oLocationMarkerView.getLocationData();

            if (oLocationData != null) {
                LatLng markerPosition = new LatLng(oLocationData.lat, oLocationData.lon);

                if (bounds.contains(markerPosition)) {
                    double dDistance = GeoUtils.computeDistance(markerPosition.lat, markerPosition.lon,
                            oPoint.lat, oPoint.lon);
                    if (dDistance < dClosestDistance) {
                        next = oLocationMarkerView;
                    }
                }
            }
        }

        // Side effect used by handleDrag: a marker hit becomes the drag target, while a null or
        // location-marker result leaves dragOverlay unchanged.
        if (next instanceof MarkerRenderer) {
            dragOverlay = (MarkerRenderer) next;
        }

        return next;
    }

    /**
     * 返回触屏位置附近的 LatLngBounds
     *
     * @param screenLocation  触屏位置
     * @return LatLngBounds
     */
    private LatLngBounds boundsAround(HMPoint screenLocation) {
        double x = screenLocation.x;
        double y = screenLocation.y;
        // The box is 30 units wide and 52 tall around the touch. For a touch at (100, 200) the
        // corners are (85, 226) and (115, 174); fromLatLng takes the min and max of their
        // projected coordinates, so corner order does not matter.
        double margin = 15;
        double asym = 26;

        List<LatLng> latLngs = new ArrayList<LatLng>();
        HMPoint tl = new HMPoint(x - margin, y + asym);
        latLngs.add(map.getProjection().fromScreenLocation(tl));

        HMPoint br = new HMPoint(x + margin, y - asym);
        latLngs.add(map.getProjection().fromScreenLocation(br));

        return LatLngBounds.fromLatLng(latLngs);
    }

    /**
     * 结束拖动
     */
    public final void endDrag() {
        // Does nothing unless a drag target exists and handleDrag has actually moved it, so a
        // plain tap on a marker sends no onMarkerDragEnd.
        if (dragOverlay != null && dragging) {
            // Stays draggable for the next drag; the update redraws it where it was dropped.
            dragOverlay.getMarker().setDraggable(true);
            dragging = false;

            HulaMap.OnMarkerDragListener oInterface = mapView.getMap().getMarkerDragListener();
            if (oInterface != null) {
                oInterface.onMarkerDragEnd(dragOverlay.getMarker());
            }
            // Resets the state so the next drag needs a new findOverlayAt hit and sends a fresh
            // onMarkerDragStart.
            awaitingDragStart = true;
            dragOverlay = null;
        }
    }

    /**
     * 处理触屏单击事件
     *
     * @param event MotionEvent
     */
    public final void handleTap(MotionEvent event) {
        HMPoint oHMPoint = new HMPoint(event.getX(), event.getY());
        LatLng oLatLng = map.getProjection().fromScreenLocation(oHMPoint);

        // notify map listener
        HulaMap.OnMapClickListener oMapClickListener = map.getMapClickListener();
        // The map click listener is told on every tap, before any overlay check and whatever that
        // check finds.
        if (oMapClickListener != null) {
            oMapClickListener.onMapClick(oLatLng);
        }

        LatLngBounds oLatLngBounds = boundsAround(oHMPoint);
        Object oOverlay = findOverlayAt(oLatLng, oLatLngBounds);

        // notify overlay listener
        if (oOverlay == null) {
            // With no marker or location marker hit, the nearest shape in the same box is passed
            // to the shape click listener.
            HulaMap.OnHMShapeClickListener oInterface = map.getHMShapeClickListener();
            HMShape oShape = mapView.getNearestShapeInBounds(oLatLngBounds);
            if (oInterface != null) {
                oInterface.onHMShapeClick(oShape);
            }
        } else if (oOverlay instanceof LocationMarkerView) {
            // do nothing
        } else if (oOverlay instanceof MarkerRenderer) {
            // A marker hit goes to the marker click listener with the renderer's Marker.
            MarkerRenderer oMarkerRenderer = (MarkerRenderer) oOverlay;
            HulaMap.OnMarkerClickListener oMarkerClickListener = map.getMarkerClickListener();
            if (oMarkerClickListener != null) {
                oMarkerClickListener.onMarkerClick(oMarkerRenderer.getMarker());
            }
        }
    }

    /**
     * 处理长按事件
     *
     * @param event    MotionEvent
     */
    public final void handleLongPress(MotionEvent event) {
        HMPoint oHMPoint = new HMPoint(event.getX(), event.getY());
        LatLng position = map.getProjection().fromScreenLocation(oHMPoint);
        LatLngBounds bounds = boundsAround(oHMPoint);

        Object oOverlay = findOverlayAt(position, bounds);

        // No hit means the long press counts as a map long click at the projected position.
        if (oOverlay == null) {
            HulaMap.OnMapLongClickListener l = map.getMapLongClickListener();
            if (l != null) {
                l.onMapLongClick(position);
            }
        } else if (oOverlay instanceof LocationMarkerView) {
            // do nothing
        } else {
            OverlayRenderer oRenderer = (OverlayRenderer) oOverlay;
            // overlay specific long click...
            switch (oRenderer.getZIndex()) {
                case 1:
                    if (oRenderer.getOverlay().isEnable()) {
                        HulaMap.OnMarkerLongClickListener oInterface = map.getMarkerLongClickListener();
                        if (oInterface != null) {
                            oInterface.onMarkerLongClick((Marker) oRenderer.getOverlay());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理拖动事件
     *
     * @param event    MotionEvent
     * @return true 或 false
     */
    public final boolean handleDrag(MotionEvent event) {
        boolean retVal = false;

        // dragOverlay comes from the latest findOverlayAt hit; without one, or when the marker is
        // not draggable, the event is not consumed and false is returned.
        if (dragOverlay != null) {
            Marker oMarker = dragOverlay.getMarker();
            if (oMarker.isDraggable()) {
                dragging = true;
                HMPoint point = new HMPoint(event.getX(), event.getY());
                LatLng position = map.getProjection().fromScreenLocation(point);
                // The marker follows the finger by projecting the raw touch point, with no offset
                // from where the marker was grabbed.
                oMarker.setPosition(position);

                HulaMap.OnMarkerDragListener oInterface = mapView.getMap().getMarkerDragListener();
                if (oInterface != null) {
                    // onMarkerDragStart fires only on the first move of a drag, and every move,
                    // including the first, then sends onMarkerDrag.
                    if (awaitingDragStart) {
                        oInterface.onMarkerDragStart(oMarker);
                        awaitingDragStart = false;
                    }
                    oInterface.onMarkerDrag(oMarker);
                }
                retVal = true;
            }
        }
        return retVal;
    }
}
