/*
 * Posted to the main thread to tell the MapView that the map has loaded.
 */
package net.peldavia.mapsdk.view;

final class MapLoadedRunnable implements Runnable {
    final NativeMap owner;

    MapLoadedRunnable(NativeMap instance) {
        this.owner = instance;
    }

    public void run() {
        owner.mapView.notifyMapLoaded();
    }
}
