/*
 * Redraws the map by invalidating HulaMap's MapView. When an overlay is passed, it first asks the
 * view to remove it.
 */
package net.peldavia.mapsdk.map;

public class Render {

    private HulaMap hulaMap;

    Render(HulaMap hulaMap) {
        this.hulaMap = hulaMap;
    }

    public void render() {
        // Passing null skips removal and only invalidates the view.
        render(null);
    }

    public void render(Overlay overlay) {
        if (overlay != null) {
            hulaMap.mapView.remove(overlay);
        }

        hulaMap.mapView.invalidate();
    }

}
