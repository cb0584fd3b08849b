package net.peldavia.mapsdk.view;

/**
 * Posted on the main thread after change 6; tells MapView loading finished.
 */
final class PauseRunnable implements Runnable {
    final NativeMap owner;

    PauseRunnable(NativeMap instance) {
        this.owner = instance;
    }

    public void run() {
        owner.mapView.notifyMapLoaded();
    }
}
