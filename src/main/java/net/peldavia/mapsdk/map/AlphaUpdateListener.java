/*
 * Fades the location marker's dot by applying the animator's current value as the dot image's
 * alpha on each frame.
 */
package net.peldavia.mapsdk.map;

import android.animation.ValueAnimator;

final class AlphaUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final LocationMarkerView owner;

    AlphaUpdateListener(LocationMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is a Float because the animator was built with ValueAnimator.ofFloat.
        float f = ((Float) animator.getAnimatedValue()).floatValue();
        owner.dotImage.setAlpha(f);
    }
}
