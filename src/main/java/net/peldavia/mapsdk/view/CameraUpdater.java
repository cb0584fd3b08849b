/*
 * Converts a MapStatus into CameraOptions and passes them to the MapView, first replacing the
 * Double.MAX_VALUE sentinel in rotation and zoom.
 */
package net.peldavia.mapsdk.view;

import android.content.Context;

import net.peldavia.mapsdk.map.MapStatus;

//相机更新类
public final class CameraUpdater {
    private Context context;
    private MapView mapView;

    CameraUpdater(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * This changes the caller's MapStatus. An unset rotation becomes 0 rather than the current
     * bearing, while an unset zoom becomes the view's current zoom.
     */
    public void updateMapStatus(MapStatus update, double durationMS) {
        if (update.rotate == Double.MAX_VALUE) {
            update.rotate = 0;
        }
        if (update.zoom == Double.MAX_VALUE) {
            update.zoom = mapView.getZoom();
        }
        CameraOptions cameraOptions = new CameraOptions(update.target, update.zoom, update.rotate, durationMS);
        mapView.updateMapStatus(cameraOptions);
    }
}
