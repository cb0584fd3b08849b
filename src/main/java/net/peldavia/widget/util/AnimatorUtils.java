/*
 * Slides a view vertically from one translation offset to another over half a second, with a
 * lazily created shared instance.
 */
package net.peldavia.widget.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {

    public static AnimatorUtils instance;

    public static AnimatorUtils getInstance() {
        if (instance == null)
            instance = new AnimatorUtils();
        return instance;
    }

    private AnimatorUtils() {
    }

    public static void tranlateY(View view, float oldYValue, float newYValue) {
        // Animates the view's translationY property, in pixels relative to its layout position.
        ObjectAnimator.ofFloat(view, "translationY", oldYValue, newYValue).setDuration(500).start();
    }

}
