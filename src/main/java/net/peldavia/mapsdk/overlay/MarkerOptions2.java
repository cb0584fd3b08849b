/*
 * Builds a MarkerRenderer for one Marker from the inherited paint settings. type 1 becomes the
 * renderer's z-index, so OverlayLayer draws markers before, and thus under, polylines built with
 * type 2.
 */
package net.peldavia.mapsdk.overlay;

import net.peldavia.mapsdk.map.Marker;

public final class MarkerOptions2 extends OverlayOptions2 {

    public MarkerOptions2(Marker marker) {
        this.type = 1; //POI绘制风格编号
        this.overlay = marker; //绑定POI覆盖物
    }

    @Override
    public final OverlayRenderer build() {
        return new MarkerRenderer(type, overlay, width, cap, join, pathEffect, maskFilter, shader, antiAlias, color, visible);
    }
}
