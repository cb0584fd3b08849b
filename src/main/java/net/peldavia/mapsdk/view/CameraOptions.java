/*
 * Bundles the camera centre, zoom, angle and duration for NativeMap.updateMapStatus. It can only
 * be built inside this package, and its private fields have no Java getters.
 */
package net.peldavia.mapsdk.view;

import net.peldavia.mapsdk.model.LatLng;

@SuppressWarnings("unused")
public class CameraOptions{

    private LatLng center;
    private double zoom;
    private double angle;
    private double duration;

    CameraOptions(LatLng center, double zoom, double angle, double duration) {
        this.center = center;
        this.zoom = zoom;
        this.angle = angle;
        this.duration = duration;
    }
}
