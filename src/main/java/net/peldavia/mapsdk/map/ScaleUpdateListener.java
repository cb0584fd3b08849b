/*
 * Grows the marker dot by applying the animator's current value to both its X and Y scale each
 * frame, so the dot stays round.
 */
package net.peldavia.mapsdk.map;

import android.animation.ValueAnimator;

final class ScaleUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final LocationMarkerView owner;

    ScaleUpdateListener(LocationMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float f = ((Float) animator.getAnimatedValue()).floatValue();
        owner.dotImage.setScaleX(f);
        owner.dotImage.setScaleY(f);
    }
}
