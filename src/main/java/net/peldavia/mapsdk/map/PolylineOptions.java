/*
 * Builds Polyline overlays. points must hold at least two entries and no nulls. width accepts only
 * positive values. A texture list that is empty or contains null items is logged but still kept.
 * overlay() requires the points and copies the width, dotted flag, texture and texture list into a
 * new Polyline.
 */
package net.peldavia.mapsdk.map;

import android.util.Log;

import java.util.List;

import net.peldavia.mapsdk.model.LatLng;

/**
 * 线 参数设置器
 *
 */
public final class PolylineOptions extends OverlayOptions {

    private BitmapDescriptor bitmapDescriptor;
    private int color;
    private List<LatLng> latLngs;
    private int width;
    //是否虚线
    boolean dotted = false;

    /**
     * Kept exactly as passed to customTextureList, including any null items.
     */
    private List<BitmapDescriptor> bitmapDescriptors;

    public PolylineOptions() {
    }

    public final BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public final List<BitmapDescriptor> getBitmapDescriptors() {
        return bitmapDescriptors;
    }

    public final int getColor() {
        return color;
    }

    public final List<LatLng> getPoints() {
        return latLngs;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * 设置自定义的纹理图片
     *
     * @param mBitmapDescriptor 自定义的纹理图片
     */
    public final PolylineOptions customTexture(BitmapDescriptor mBitmapDescriptor) {
        this.bitmapDescriptor = mBitmapDescriptor;
        return this;
    }

    /**
     * 设置自定义的纹理图片列表
     *
     * @param mBitmapDescriptors 自定义的纹理图片列表
     */
    public final PolylineOptions customTextureList(List<BitmapDescriptor> mBitmapDescriptors) {
        if (mBitmapDescriptors == null) {
            throw new IllegalArgumentException("customTexture list can not be null");
        }
        // Empty lists and null items are only logged; the list is still stored unchanged.
        if (mBitmapDescriptors.isEmpty()) {
            Log.e("baidumapsdk", "custom texture list is empty,the texture will not work");
        }
        for (BitmapDescriptor textureItem : mBitmapDescriptors) {
            if (textureItem == null) {
                // Logs once for each null item without removing it.
                Log.e("baidumapsdk", "the custom texture item is null,it will be discard");
            }
        }
        this.bitmapDescriptors = mBitmapDescriptors;
        return this;
    }

    /**
     * 设置是否有虚线效果
     * 非必要设置,可以不调用
     *
     * @param dotted true绘制虚线效果
     */
    public final PolylineOptions dottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    @Override
    public final Overlay overlay() {
        // points() keeps the caller's list as given, so the count is checked again here. A fresh
        // builder, whose list is still null, also fails this check.
        if (latLngs == null || latLngs.size() < 2) {
            throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        }
        // The Polyline shares the same list object rather than a copy.
        Polyline overlay = new Polyline(latLngs);
        overlay.mWidth = width;
        overlay.dotted = dotted;
        overlay.mBitmapDescriptor = bitmapDescriptor;
        overlay.mBitmapDescriptors = bitmapDescriptors;
        return overlay;
    }

    /**
     * 设置Polyline的点坐标列表,不能为空,不能小于两个坐标点
     * 如果设置点坐标为null,会抛出IllegalArgumentException异常
     *
     * @param latLngs Polyline的点坐标列表
     */
    public final PolylineOptions points(List<LatLng> latLngs) {
        if (latLngs == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        if (latLngs.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        if (latLngs.contains(null)) {
            throw new IllegalArgumentException("points list can not contains null");
        }
        this.latLngs = latLngs;
        return this;
    }

    /**
     * 设置polyline 的宽度
     *
     * @param width polyline 的宽度值
     */
    public final PolylineOptions width(int width) {
        // Zero or negative widths are ignored and the earlier value is kept. For example,
        // width(-3) on a fresh builder leaves the width at 0.
        if (width > 0) {
            this.width = width;
        }
        return this;
    }
}
