/*
 * A line overlay that holds points, colour, width, a dotted flag and textures. Each public setter
 * stores its value and then tells the observer, which updates the map lists and redraws. The
 * fields are package-visible so PolylineOptions.overlay() can fill them without triggering
 * updates.
 */
package net.peldavia.mapsdk.map;

import java.util.List;

import net.peldavia.mapsdk.model.LatLng;

/**
 * 线
 *
 */
public final class Polyline extends Overlay {

    boolean dotted;
    int mColor;
    List<LatLng> mLatLngs;
    BitmapDescriptor mBitmapDescriptor;
    int mWidth;

    List<BitmapDescriptor> mBitmapDescriptors;

    Polyline() {
        // Every constructor sets the POLYLINE type tag, including the list constructor through
        // this().
        this.type = OverlayType.POLYLINE;
    }

    Polyline(List<LatLng> latLngs) {
        this();
        // The list is stored as given, without the checks that setPoints applies.
        this.mLatLngs = latLngs;
    }

    public final int getColor() {
        return mColor;
    }

    public final List<LatLng> getLatLngs() {
        return mLatLngs;
    }

    public final int getWidth() {
        return mWidth;
    }

    public final boolean isDotted() {
        return dotted;
    }

    /**
     * 设置自定义的纹理图片
     *
     * @param mBitmapDescriptor 自定义的纹理图片
     */
    public final void setBitmapDescriptor(BitmapDescriptor mBitmapDescriptor) {
        this.mBitmapDescriptor = mBitmapDescriptor;
        // The setters need overlayObserve to be set first; until then they throw
        // NullPointerException after storing the value.
        this.overlayObserve.update(this);
    }

    /**
     * 设置Polyline 颜色
     *
     * @param color 要设置的颜色
     */
    public final void setColor(int color) {
        this.mColor = color;
        this.overlayObserve.update(this);
    }

    /**
     * 设置是否有虚线效果
     * 非必要设置,可以不调用
     *
     * @param dotted true绘制虚线效果
     */
    public final void setDotted(boolean dotted) {
        this.dotted = dotted;
        this.overlayObserve.update(this);
    }

    /**
     * 设置Polyline的点坐标列表
     * 线型覆盖物在地图上最少需要两个顶点
     * 如果没有两个或者两个以上顶点,会抛出IllegalArgumentException异常
     *
     * @param latLngs Polyline的点坐标列表
     */
    public final void setPoints(List<LatLng> latLngs) {
        if (latLngs == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        // Rejects lists with fewer than two points, for example a list holding a single LatLng.
        if (latLngs.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2 or more than 10000");
        }
        if (latLngs.contains(null)) {
            throw new IllegalArgumentException("points list can not contains null");
        }
        // All checks run before the assignment, so a rejected list leaves the old points in place.
        this.mLatLngs = latLngs;
        this.overlayObserve.update(this);
    }

    /**
     * 设置Polyline 宽度
     * 非必要设置，可以不调用
     *
     * @param width 要设置的宽度
     */
    public final void setWidth(int width) {
        this.mWidth = width;
        this.overlayObserve.update(this);
    }
}
