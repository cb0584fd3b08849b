/*
 * Converts dp to pixels with the screen density; 10 dp at density 1.5 gives 15 px.
 */
package net.peldavia.mapsdk.geo;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
