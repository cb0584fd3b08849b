/*
 * Click handler for an info window's view: onClick forwards the click to the window's listener
 * field, and does nothing when that listener is null.
 */
package net.peldavia.mapsdk.map;

import android.view.View;

/**
 * InfoWindow 触屏监听
 */
final class InfoWindowClickListener implements View.OnClickListener {

    final MapController outer;
    final InfoWindow infoWindow;

    InfoWindowClickListener(MapController outer, InfoWindow infoWindow) {
        this.outer = outer;
        this.infoWindow = infoWindow;
    }

    @Override
    public final void onClick(View v) {
        if (infoWindow.listener != null) {
            infoWindow.listener.onInfoWindowClick();
        }
    }
}
