/*
 * Keeps HulaMap's overlays and markers lists in step with overlay changes, and asks the map's
 * Render to redraw after each change.
 */
package net.peldavia.mapsdk.map;

/**
 * 覆盖物变化监听
 *
 */
public class OverlayObserveImp implements Overlay.OverlayObserve {

    private HulaMap mHulaMap;

    OverlayObserveImp(HulaMap mHulaMap) {
        this.mHulaMap = mHulaMap;
    }

    @Override
    public void remove(Overlay overlay) {
        if (overlay != null && mHulaMap.overlays.contains(overlay)) {
            mHulaMap.overlays.remove(overlay);
        }

        if (overlay != null && mHulaMap.markers.contains(overlay)) {
            mHulaMap.markers.remove(overlay);
        }

        // Runs even when overlay is null; Render then only invalidates the view.
        mHulaMap.getRender().render(overlay);

        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            // The removed marker's icon is recycled after the redraw request.
            marker.getIcon().recycle();
        }
    }

    @Override
    public void update(Overlay overlay) {
        if (overlay != null && mHulaMap.overlays.contains(overlay)) {
            mHulaMap.overlays.remove(overlay);
        }

        if (overlay != null && mHulaMap.markers.contains(overlay)) {
            mHulaMap.markers.remove(overlay);
        }

        // Removing and then re-adding moves the overlay to the end of each list. A repeated update
        // therefore never leaves a duplicate entry.
        mHulaMap.overlays.add(overlay);

        if (overlay instanceof Marker) {
            mHulaMap.markers.add((Marker)overlay);
        }

        mHulaMap.getRender().render();
    }
}
