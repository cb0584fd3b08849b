/*
 * Tracks child views added to the map view and removes map overlays: clearAll detaches every
 * recorded view, clears all layer renderers and empties the list, and removeOverlay drops the
 * renderer of one overlay.
 */
package net.peldavia.mapsdk.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.overlay.OverlayRenderer;
import net.peldavia.mapsdk.view.MapView;

/** 覆盖物容器 */
public final class OverlayContainer {

    private MapView mapView;
    private List<View> views;

    public OverlayContainer(MapView mapView) {
        this.mapView = mapView;
        this.views = new ArrayList<View>();
    }

    /** 清除覆盖物 */
    public final void clearAll() {
        for (View view : views) {
            mapView.removeView(view);
        }
        mapView.getHMLayer().clearRenderers();
        views.clear();
    }

    /**
     * 添加视图
     *
     * @param view View
     */
    public final void addView(View view) {
        // Only records the view for clearAll; it does not attach it to the map view.
        views.add(view);
    }

    /**
     * 从图层移除覆盖物
     *
     * @param overlay 要移除的覆盖物
     */
    public final void removeOverlay(Overlay overlay) {
        List<OverlayRenderer> oRenderers = mapView.getHMLayer().getRenderers();

        for (OverlayRenderer oRenderer : oRenderers) {
            // Matches by reference and stops at the first match, so each call removes at most one
            // renderer.
            if (oRenderer.getOverlay() == overlay) {
                mapView.getHMLayer().removeRenderer(oRenderer);
                break;
            }
        }
    }
}
