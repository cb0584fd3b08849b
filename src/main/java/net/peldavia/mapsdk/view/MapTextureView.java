/*
 * Supplies the TextureView the map renders into and passes its surface lifecycle to the owning
 * MapView. A new surface is attached and the viewport is sized, size changes resize the viewport,
 * and destruction ends the display. Each frame update also refreshes overlays. Only the
 * constructor that takes a MapView installs the listener; the two layout-attribute constructors
 * leave mapView unset.
 */
package net.peldavia.mapsdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 地图渲染用的surface
 */
public final class MapTextureView extends TextureView {

    private MapView mapView;

    public MapTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapTextureView(Context context, MapView mapView) {
        super(context);
        this.mapView = mapView;
        setSurfaceTextureListener(new SurfaceListener());
    }

    private final class SurfaceListener implements SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mapView.attachSurface(new Surface(surface));
            mapView.resizeViewport(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mapView.resizeViewport(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // display has been ended.
            mapView.terminateDisplay();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            mapView.refreshOverlays();
        }
    }

}
