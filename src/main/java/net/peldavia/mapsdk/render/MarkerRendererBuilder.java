/*
 * Wraps the marker in a MarkerOptions2 when built, and build() returns that options object's
 * renderer. Every build call goes to the same options instance.
 */
package net.peldavia.mapsdk.render;

import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.overlay.MarkerOptions2;
import net.peldavia.mapsdk.overlay.OverlayRenderer;

/**
 * Builds the renderer of a marker.
 */
public final class MarkerRendererBuilder {

    private final MarkerOptions2 options;

    public MarkerRendererBuilder(Marker marker) {
        options = new MarkerOptions2(marker);
    }

    public OverlayRenderer build() {
        return options.build();
    }
}
