/*
 * Lets the activity hosting the map fragment react to map touch events.
 */
package net.peldavia.view.outside;

public interface MapFragmentCallBack {
    void onMapClick();
}
