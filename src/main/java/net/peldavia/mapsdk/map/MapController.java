/*
 * Map operations carried out through the MapView's managers and layer: location display goes to
 * the location view manager, status changes go to the map status manager, and new overlays become
 * renderers in the map layer. The controller holds only the context and view, so each call reads
 * and changes the view it was given.
 */
package net.peldavia.mapsdk.map;

import android.content.Context;

import net.peldavia.mapsdk.render.MarkerRendererBuilder;
import net.peldavia.mapsdk.overlay.OverlayRenderer;
import net.peldavia.mapsdk.render.PolylineRendererBuilder;
import net.peldavia.mapsdk.view.MapView;

/**
 * 地图控制操作类
 */
public final class MapController {

    private MapView mapView;
    private Context context;

    /**
     * 地图控制操作构造方法
     * @param   context
     * @param   mapView
     */
    public MapController(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * 更新位置
     * @param   oConfiguration
     * @param   oLocationData
     */
    final void updateLocation(HMLocationConfiguration oConfiguration, HMLocationData oLocationData) {
        mapView.getLocationViewManager().show(oConfiguration, oLocationData);
    }

    /**
     * 更新地图状态
     * @param   oUpdate
     * @param   nDurationMs
     */
    public final void updateMapStatus(MapStatus oUpdate, double nDurationMs) {
        // nDurationMs is passed unchanged to the status manager, which performs the update.
        mapView.getUpdateMapStatusManager().updateMapStatus(oUpdate, nDurationMs);
    }

    /**
     * 添加覆盖物
     * @param   oOverlay
     */
    final void addOverlay(Overlay oOverlay) {
        OverlayRenderer oOverlayRenderer = null;

        // Picks a renderer builder by overlay type and casts the overlay to the matching subclass;
        // any type other than marker or polyline gets no renderer, so the call then has no effect.
        int nType = oOverlay.type;
        if (nType == OverlayType.MARKER) {
            oOverlayRenderer = new MarkerRendererBuilder((Marker) oOverlay).build();
        } else if (nType == OverlayType.POLYLINE) {
            oOverlayRenderer = new PolylineRendererBuilder((Polyline) oOverlay).init().build();
        }

        if (null != oOverlayRenderer) {
            mapView.getHMLayer().addRenderer(oOverlayRenderer);
            // Redraws so the new renderer shows at once instead of waiting for some other change
            // to trigger a draw.
            mapView.invalidate();
        }
    }

    /**
     * 设置是否显示当前位置
     * @param   bEnable
     */
    final void setLocationEnabled(boolean bEnable) {
        mapView.getLocationViewManager().setVisible(bEnable);
    }

    /**
     * 是否要显示当前位置
     * @return 是否要显示当前位置
     */
    final boolean isLocationEnabled() {
        return mapView.getLocationViewManager().isVisible();
    }
}
