/*
 * Builds markers. position and icon are chainable setters that reject null, and draggable defaults
 * to false. overlay() checks that both position and icon were set, then creates a Marker from them
 * and copies the draggable flag onto it.
 */
package net.peldavia.mapsdk.map;

import net.peldavia.mapsdk.model.LatLng;

/**
 * 标记 参数设置器
 *
 */
public final class MarkerOptions extends OverlayOptions {

    /**
     * 图标
     */
    protected BitmapDescriptor mBitmapDescriptor;
    /**
     * 位置
     */
    protected LatLng mLatLng;
    /**
     * 是否可拖动
     */
    protected boolean mDraggable;

    /**
     * 默认构造函数
     */
    public MarkerOptions() {
    }

    public final boolean isDraggable() {
        return mDraggable;
    }

    /**
     * 设置marker是否可以拖动
     *
     * @param draggable 是否可拖动
     */
    public final MarkerOptions draggable(boolean draggable) {
        this.mDraggable = draggable;
        return this;
    }

    /**
     * 获取图标描述信息
     *
     * @see MarkerOptions#icon(BitmapDescriptor)
     */
    public final BitmapDescriptor getIcon() {
        return mBitmapDescriptor;
    }

    /**
     * 获取坐标位置
     */
    public final LatLng getPosition() {
        return mLatLng;
    }

    /**
     * 设置marker图标
     * MarkerOptions 添加到Hmmap的Overlay时，marker的图标不能为空
     *
     * @param mBitmapDescriptor 图标
     */
    public final MarkerOptions icon(BitmapDescriptor mBitmapDescriptor) {
        // Null is refused here, so once an icon is set this builder cannot clear it back to null.
        if (mBitmapDescriptor == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.mBitmapDescriptor = mBitmapDescriptor;
        return this;
    }

    @Override
    public final Overlay overlay() {
        // The setters reject null, but a fresh builder still has null fields. For example, new
        // MarkerOptions().icon(d).overlay() throws here because no position was set.
        if (mLatLng == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        if (mBitmapDescriptor == null) {
            throw new IllegalStateException("when you add marker, you must set the icon");
        }
        Marker overlay = new Marker(mBitmapDescriptor, mLatLng);
        // The draggable flag is set after construction because Marker's constructor takes only the
        // icon and position.
        overlay.mDraggable = mDraggable;

        return overlay;
    }

    /**
     * 设置marker的位置
     *
     * @param mLatLng 位置
     */
    public final MarkerOptions position(LatLng mLatLng) {
        // Checked before assigning, so a rejected call keeps the earlier position.
        if (mLatLng == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.mLatLng = mLatLng;
        return this;
    }
}
