/*
 * Passes straight to View.setY, which sets translationY to y minus top.
 */
package net.peldavia.widget.util;

import android.view.View;

/**
 * Static view property setters.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }
}
