/*
 * Keeps the marker's pulse looping: when the animation set ends, it hides the dot and starts the
 * set again. Its other callbacks do nothing.
 */
package net.peldavia.mapsdk.map;

import android.animation.Animator;

final class PulseAnimatorListener
        implements Animator.AnimatorListener {
    final LocationMarkerView owner;

    PulseAnimatorListener(LocationMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Zero alpha lasts through the next 500 ms direction step, which leaves the dot unchanged,
        // until the fade restarts at 1.
        owner.dotImage.setAlpha(0.0F);
        owner.startAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
