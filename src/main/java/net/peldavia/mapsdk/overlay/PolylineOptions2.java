/*
 * Builds a PolylineRenderer for one Polyline with type 2 as its z-index. No shown code sets
 * closed, so polylines built here stay open.
 */
package net.peldavia.mapsdk.overlay;

import net.peldavia.mapsdk.map.Polyline;

public final class PolylineOptions2 extends OverlayOptions2 {

    private boolean closed = false; //是否被闭合

    public PolylineOptions2(Polyline polyline) {
        this.type = 2; //线路绘制风格编号
        this.overlay = polyline; //绑定线路覆盖物
    }

    @Override
    public final OverlayRenderer build() {
        return new PolylineRenderer(type, overlay, width, cap, join, pathEffect, maskFilter, shader, antiAlias, color, visible, closed);
    }
}
