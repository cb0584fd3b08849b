/*
 * Listens to the marker's direction animator but does nothing per frame, so that 500 ms animator
 * only delays the pulse that follows it.
 */
package net.peldavia.mapsdk.map;

import android.animation.ValueAnimator;

final class DirectionUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final LocationMarkerView owner;

    DirectionUpdateListener(LocationMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
    }
}
