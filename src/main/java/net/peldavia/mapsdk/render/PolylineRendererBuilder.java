/*
 * init() returns this, so it chains as new PolylineRendererBuilder(p).init().build(). Without
 * init(), the options keep whatever width PolylineOptions2 starts with.
 */
package net.peldavia.mapsdk.render;

import net.peldavia.mapsdk.map.Polyline;
import net.peldavia.mapsdk.overlay.OverlayRenderer;
import net.peldavia.mapsdk.overlay.PolylineOptions2;

/**
 * Builds the renderer of a polyline; init() sets the wide stroke.
 */
public final class PolylineRendererBuilder {

    private final PolylineOptions2 options;

    public PolylineRendererBuilder(Polyline polyline) {
        options = new PolylineOptions2(polyline);
    }

    public PolylineRendererBuilder init() {
        options.setWideWidth();
        return this;
    }

    public OverlayRenderer build() {
        return options.build();
    }
}
