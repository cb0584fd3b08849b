/*
 * Java side of the native map engine. Loading this class loads the native library. The native
 * methods each take the long handle that nativeCreate returns, and act on that engine instance.
 * onInvalidate and onMapChanged pass engine events on to the NativeMap given at construction.
 */
package net.peldavia.mapsdk.view;

import android.view.Surface;

import java.util.List;

import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.SpritePosition;

final class BaseJniMap {

    static {
        // Runs once when the class is first initialized, before any native method here can be
        // called; a missing library fails class initialization with UnsatisfiedLinkError.
        System.loadLibrary("hulaMapSdk");
    }

    /**
     * Receiver for the redraw and map-change notifications; fixed at construction.
     */
    private NativeMap callback;

    public BaseJniMap(NativeMap callback) {
        this.callback = callback;
    }

    public final native void nativeCancelTransitions(long nativePtr);

    /**
     * Screen density is handed to the engine once, when the instance is created.
     */
    public final native long nativeCreate(float density);

    public final native void nativeCreateSurface(long nativePtr, Surface surface);

    public final native void nativeDestroy(long nativePtr);

    public final native void nativeDestroySurface(long nativePtr);

    /**
     * Margins are passed in the order top, left, bottom, right.
     */
    public final native HMShape nativeEaseToShapeWithMargin(long nativePtr, HMShape shape, double top, double left, double bottom, double right);

    public final native HMShape nativeEaseToShapeWithUuid(long nativePtr, String uuid, double top, double left, double bottom, double right);

    public final native void nativeFramebufferResize(long nativePtr, int width, int height);

    public final native double nativeGetBearing(long nativePtr);

    public final native double nativeGetBestScale(long nativePtr);

    /**
     * Returns encoded image bytes; ShapeBitmapUtil decodes them and crops them with
     * nativeGetImagePositions.
     */
    public final native byte[] nativeGetImage(long nativePtr);

    public final native List<SpritePosition> nativeGetImagePositions(long nativePtr);

    public final native double nativeGetMaxZoom(long nativePtr);

    public final native double nativeGetMetersPerPixelAtLatitude(long nativePtr, double lat, double zoom);

    public final native double nativeGetMinZoom(long nativePtr);

    public final native HMShape nativeGetNearestShapeInBounds(long nativePtr, LatLngBounds bounds);

    /**
     * type is a FeatureType code from getValue.
     */
    public final native HMShape nativeGetNearestShapeInBoundsWithType(long nativePtr, LatLngBounds bounds, int type);

    public final native List<HMShape> nativeGetPointShapesInBounds(long nativePtr, LatLngBounds bounds);

    public final native HMShape nativeGetShapeById(long nativePtr, String fid);

    public final native HMShape nativeGetShapeByUuid(long nativePtr, String uuid);

    public final native List<HMShape> nativeGetShapesInBounds(long nativePtr, LatLngBounds bounds);

    public final native double nativeGetZoom(long nativePtr);

    public final native void nativeInitializeContext(long nativePtr);

    public final native void nativeInitializeDisplay(long nativePtr);

    /**
     * MapView treats index 0 as x and index 1 as y, measured from the bottom in
     * density-independent units.
     */
    public final native double[] nativeLatLngToPixel(long nativePtr, LatLng latLng);

    public final native LatLngBounds nativeMapLatLngBounds(long nativePtr);

    public final native void nativeMoveBy(long nativePtr, double dx, double dy, long duration);

    public final native void nativePause(long nativePtr);

    /**
     * coord holds x then y, already divided by density and flipped to a bottom origin by MapView.
     */
    public final native LatLng nativePixelToLatLng(long nativePtr, double[] coord);

    public final native void nativeRenderSync(long nativePtr);

    public final native void nativeResetMap(long nativePtr, double zoom);

    public final native void nativeResume(long nativePtr);

    public final native void nativeScaleBy(long nativePtr, double ds, double x, double y, long duration);

    public final native void nativeSetBearing(long nativePtr, double angle, double centerX, double centerY);

    public final native void nativeSetGestureInProgress(long nativePtr, boolean progress);

    /**
     * Zoom is an int here, while nativeGetZoom returns a double.
     */
    public final native void nativeSetLngLatZoom(long nativePtr, double lng, double lat, int zoom);

    public final native void nativeSetMapData(long nativePtr, String filePath);

    public final native void nativeSetMaxZoom(long nativePtr, int maxZoom);

    /**
     * Style and font are passed as strings; MapView passes the style text and a font file path.
     */
    public final native void nativeSetStyle(long nativePtr, String style, String file);

    /**
     * Same operation taking raw byte arrays instead of strings.
     */
    public final native void nativeSetStyle(long nativePtr, byte[] style, byte[] file);

    public final native void nativeTerminateContext(long nativePtr);

    public final native void nativeTerminateDisplay(long nativePtr);

    public final native void nativeUpdateMapStatus(long nativePtr, CameraOptions cameraOptions);

    /**
     * Takes the view size in density-independent units, whereas nativeFramebufferResize receives
     * it as passed by MapView.
     */
    public final native void nativeViewResize(long nativePtr, int width, int height);

    protected final void onInvalidate() {
        // Forwards a redraw request to the NativeMap callback.
        callback.requestInvalidate();
    }

    protected final void onMapChanged(int type) {
        // Passes the engine's change code on unchanged.
        callback.onMapChanged(type);
    }

    // no op
    @Deprecated
    protected final void onMapLoaded() {

    }

}
