/*
 * Wraps the native map engine behind thin package-private calls. The constructor creates a
 * BaseJniMap bridge, gives it this object, and gets a native handle from nativeCreate. Every later
 * method passes that handle along with its own arguments. requestInvalidate and onMapChanged send
 * engine events back to the MapView, the latter through a main-looper Handler. The resize calls
 * check dimensions in Java before anything reaches native code.
 */
package net.peldavia.mapsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.List;

import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.SpritePosition;

/**
 * nativeMap 对象管理类
 */
public final class NativeMap {
    //主线程内
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Package-visible so the posted runnables can reach the view through owner.mapView.
     */
    MapView mapView;
    private BaseJniMap nativeMap;
    /**
     * The handle returned by nativeCreate, passed back on every native call. It stays 0 until the
     * constructor assigns it.
     */
    private long nativePtr = 0;

    /**
     * 初始化nativeMap
     *
     * @param mapView View
     */
    NativeMap(MapView mapView, float pixelRatio) {
        this.mapView = mapView;
        nativeMap = new BaseJniMap(this);
        // pixelRatio is used only for native creation; it is not kept on the Java side.
        nativePtr = nativeMap.nativeCreate(pixelRatio);
    }

    final void moveBy(double lng, double lat, long duration) {
        nativeMap.nativeMoveBy(nativePtr, lng, lat, duration);
    }

    /**
     * 在缩放(或拉伸)响应触摸手势时调用。
     *
     * @param scale  缩放比例
     * @param scaleX 缩放中心x
     * @param scaleY 缩放中心y
     */
    final void scaleBy(double scale, double scaleX, double scaleY) {
        // Passes the scale factor and focus point with a fixed trailing 0L, unlike moveBy, which
        // passes its caller's duration.
        nativeMap.nativeScaleBy(nativePtr, scale, scaleX, scaleY, 0L);
    }

    /**
     * 重置地图
     *
     * @param zoom
     */
    final void resetMap(double zoom) {
        nativeMap.nativeResetMap(nativePtr, zoom);
    }

    /**
     * 创建渲染surface
     */
    final void createSurface(Surface surface) {
        nativeMap.nativeCreateSurface(nativePtr, surface);
    }


    /**
     * 双指旋转绕point，旋转角度为bearing
     */
    final void setBearing(double bearing, double centX, double centY) {
        nativeMap.nativeSetBearing(nativePtr, bearing, centX, centY);
    }

    /**
     * 获取当前地图经纬度的边界
     */
    final LatLngBounds getLatLngBounds() {
        return nativeMap.nativeMapLatLngBounds(nativePtr);

    }

    /**
     * 设置地图中心点经纬度和地图级别
     */
    final void setLngLatZoom(double g_longitude, double g_latitude, int level) {
        // The level is passed as an int here, while getZoom returns a double.
        nativeMap.nativeSetLngLatZoom(nativePtr, g_longitude, g_latitude, level);
    }

    /**
     * 设置当前地图最大级
     */
    final void setMaxZoom(int maxZoom) {
        nativeMap.nativeSetMaxZoom(nativePtr, maxZoom);
    }

    /**
     * 通过经纬度转换屏幕坐标
     * double[0]->x
     * double[1]->y
     */
    final double[] latLngToPixel(LatLng latLng) {
        return nativeMap.nativeLatLngToPixel(nativePtr, latLng);
    }

    /**
     * 通过屏幕坐标转换经纬度
     */
    final LatLng pixelToLatLng(double[] pt) {
        // pt is expected in the same layout as latLngToPixel's result: x, then y.
        return nativeMap.nativePixelToLatLng(nativePtr, pt);
    }

    /**
     * 获取范围内的点状shape
     */
    final List<HMShape> getPointShapesInBounds(LatLngBounds llBounds) {
        return nativeMap.nativeGetPointShapesInBounds(nativePtr, llBounds);
    }

    /**
     * 通过uuid获取shape
     *
     * @param uuid shape的uuid
     */
    final HMShape getShapeByUuid(String uuid) {
        return nativeMap.nativeGetShapeByUuid(nativePtr, uuid);
    }

    /**
     * 通过id获取shape
     *
     * @param id shape的id
     */
    public HMShape getShapeById(String id) {
        return nativeMap.nativeGetShapeById(nativePtr, id);
    }


    /**
     * 获取范围内的shape
     */
    final List<HMShape> getShapesInBounds(LatLngBounds llBounds) {
        return nativeMap.nativeGetShapesInBounds(nativePtr, llBounds);
    }

    //返回当前地图的最佳比例尺
    final double getBestScale() {
        return nativeMap.nativeGetBestScale(nativePtr);
    }

    //获取与经纬度有关的转换比例尺
    public final double getMetersPerPixelAtLatitude(double lat, double zoom) {
        // Public, unlike most wrappers here. It takes latitude and zoom as arguments instead of
        // reading the current camera.
        return nativeMap.nativeGetMetersPerPixelAtLatitude(nativePtr, lat, zoom);
    }


    /**
     * 设置地图样式
     */
    final void setStyle(String style, String file) {
        nativeMap.nativeSetStyle(nativePtr, style, file);
    }

    /**
     * 更新地图状态
     */
    final void updateMapStatus(CameraOptions cameraOptions) {
        nativeMap.nativeUpdateMapStatus(nativePtr, cameraOptions);
    }

    /**
     * 滑动操作
     */
    final void setGestureInProgress(boolean inProgress) {
        nativeMap.nativeSetGestureInProgress(nativePtr, inProgress);

    }

    /**
     * 当前地图级别
     */
    final double getZoom() {
        return nativeMap.nativeGetZoom(nativePtr);
    }

    /**
     * 旋转角度
     */
    final double getBearing() {
        return nativeMap.nativeGetBearing(nativePtr);
    }

    //地图最大级
    final double getMaxZoom() {
        return nativeMap.nativeGetMaxZoom(nativePtr);
    }

    //地图最小级
    final double getMinZoom() {
        return nativeMap.nativeGetMinZoom(nativePtr);
    }

    //取消地图相关动画效果
    final void cancelTransitions() {
        nativeMap.nativeCancelTransitions(nativePtr);
    }

    //获取地图图像数据
    final byte[] getImage() {
        return nativeMap.nativeGetImage(nativePtr);
    }

    //纹理渲染同步
    final void renderSync() {
        nativeMap.nativeRenderSync(nativePtr);
    }

    //销毁渲染surface
    final void destroySurface() {
        nativeMap.nativeDestroySurface(nativePtr);
    }

    //暂停地图
    final void pause() {
        nativeMap.nativePause(nativePtr);
    }

    //恢复地图
    final void resume() {
        nativeMap.nativeResume(nativePtr);
    }

    //获取图片位置信息
    final List<SpritePosition> getImagePositions() {
        return nativeMap.nativeGetImagePositions(nativePtr);
    }

    //初始化上下文
    final void initializeContext() {
        nativeMap.nativeInitializeContext(nativePtr);
    }

    //初始化画布资源
    final void initializeDisplay() {
        nativeMap.nativeInitializeDisplay(nativePtr);
    }

    //通知MapView重绘
    protected final void requestInvalidate() {
        // Sends the engine's redraw request straight to MapView without switching threads, unlike
        // onMapChanged.
        mapView.onInvalidate();
    }


    //缩放到指定uuid的shape
    final HMShape easeToShapeWithUuid(String gmlId, HMMargin margin) {
        // margin is dereferenced before the native call, so a null margin throws
        // NullPointerException. Its sides are passed in the order left, top, right, bottom.
        return nativeMap.nativeEaseToShapeWithUuid(nativePtr, gmlId, margin.left, margin.top, margin.right, margin.bottom);
    }

    //获取范围内最近的shape
    final HMShape getNearestShapeInBounds(LatLngBounds llBounds) {
        return nativeMap.nativeGetNearestShapeInBounds(nativePtr, llBounds);
    }

    //获取范围内指定类型的最近shape
    final HMShape getNearestShapeInBoundsWithType(LatLngBounds llBounds, int type) {
        return nativeMap.nativeGetNearestShapeInBoundsWithType(nativePtr, llBounds, type);
    }

    /**
     * 按边距缩放到指定shape
     */
    final HMShape easeToShapeWithMargin(HMShape shape, HMMargin margin) {
        // Same margin rule as easeToShapeWithUuid.
        return nativeMap.nativeEaseToShapeWithMargin(nativePtr, shape, margin.left, margin.top, margin.right, margin.bottom);
    }

    final void setMapData(String mapData) {
        nativeMap.nativeSetMapData(nativePtr, mapData);
    }


    // Called when the native map state changes: 6 means the map finished loading, 2/3/4 mean the region changed.
    protected final void onMapChanged(int change) {
        // Change 6 posts MapLoadedRunnable, and 2, 3 and 4 post CompassRunnable. All other values are
        // ignored.
        if (change == 6) {
            Log.e("onMapChanged", "onMapChanged");
            // Posting to the main-looper handler moves the MapView update onto the UI thread,
            // whatever thread reported the change. Each call posts a new runnable, so repeated
            // changes queue repeated updates.
            handler.post(new MapLoadedRunnable(this));
        } else if (change == 2
                || change == 3
                || change == 4) {
            // Region changes only refresh the compass. The runnable reads the bearing when it
            // runs, not when it was posted.
            handler.post(new CompassRunnable(this));
        }
    }

    //视图高度宽度重置回调
    final void viewResize(int width, int height) {
        // Width and height must each be in 0..65535 inclusive, the range of an unsigned 16-bit
        // value, and zero is allowed. For example, 1080x2340 passes, while 70000 or -1 throws
        // before anything reaches native code.
        if (width < 0) {
            throw new IllegalArgumentException("width cannot be negative.");
        } else if (height < 0) {
            throw new IllegalArgumentException("height cannot be negative.");
        } else if (width > 0xffff) {
            throw new IllegalArgumentException("width cannot be greater than 65535.");
        } else if (height > 0xffff) {
            throw new IllegalArgumentException("height cannot be greater than 65535.");
        }

        nativeMap.nativeViewResize(nativePtr, width, height);
    }

    //帧缓冲高度宽度重置回调
    final void framebufferResize(int fbWidth, int fbHeight) {
        // Same 0..65535 bounds and check order as viewResize: width before height and negatives
        // before the upper bound, so only the first violation is reported.
        if (fbWidth < 0) {
            throw new IllegalArgumentException("fbWidth cannot be negative.");
        } else if (fbHeight < 0) {
            throw new IllegalArgumentException("fbHeight cannot be negative.");
        } else if (fbWidth > 0xffff) {
            throw new IllegalArgumentException("fbWidth cannot be greater than 65535.");
        } else if (fbHeight > 0xffff) {
            throw new IllegalArgumentException("fbHeight cannot be greater than 65535.");
        }

        nativeMap.nativeFramebufferResize(nativePtr, fbWidth, fbHeight);
    }

}
