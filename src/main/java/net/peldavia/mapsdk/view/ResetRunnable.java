package net.peldavia.mapsdk.view;

/**
 * Posted on the main thread; syncs the compass to the native bearing.
 */
final class ResetRunnable implements Runnable {
    final NativeMap owner;

    ResetRunnable(NativeMap instance) {
        this.owner = instance;
    }

    public void run() {
        owner.mapView.setCompassRotation(owner.getBearing());
    }
}
