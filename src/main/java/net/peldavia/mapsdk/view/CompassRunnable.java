/*
 * Runs on the main thread and copies the native map's current bearing onto the MapView's compass
 * rotation.
 */
package net.peldavia.mapsdk.view;

final class CompassRunnable implements Runnable {
    final NativeMap owner;

    CompassRunnable(NativeMap instance) {
        this.owner = instance;
    }

    public void run() {
        owner.mapView.setCompassRotation(owner.getBearing());
    }
}
