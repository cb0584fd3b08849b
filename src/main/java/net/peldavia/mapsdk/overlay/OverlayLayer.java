/*
 * Holds the renderers of one map layer and draws them in z-index order. addRenderer stores each
 * renderer in a flat list and in a TreeMap bucket keyed by its getZIndex. draw walks the buckets
 * in ascending key order, so lower z-indexes are painted first and covered by higher ones, and
 * within a bucket renderers draw in the order they were added. Builder supplies the map and
 * offset, and the private constructor rejects a null map.
 */
package net.peldavia.mapsdk.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.Projection;

/**
 * 覆盖物图层组件
 * <p/>
 * 图层的配置信息由图层建造类指明
 * 每个图层中包含若干个覆盖物
 */
public final class OverlayLayer {

    private HulaMap map;
    private float offset = 0.0f;

    private List<OverlayRenderer> overlays;
    /**
     * Holds the same renderers as overlays, grouped by the z-index read when each was added.
     */
    private SortedMap<Integer, List<OverlayRenderer>> overlaysByZIndex;

    /**
     * 图层配置建造器
     * <p/>
     * 实例化->构造->偏移量重置->装配
     */
    public static final class Builder {
        private HulaMap map;
        private float offset;

        /**
         * 构造函数
         *
         * @param map 地图
         */
        public Builder(HulaMap map) {
            this.map = map;
        }

        /**
         * 将偏移量重置为0
         *
         * @return 当前实例
         */
        public final Builder reset() {
            // Returns this so calls chain, as in new Builder(map).reset().build().
            offset = 0.0f;

            return this;
        }

        /**
         * 装配
         * <p/>
         * 使用Overlay图层构造函数，根据装配信息构造图层
         *
         * @return OverlayLayer实例
         */
        public final OverlayLayer build() {
            // Each call makes a new, empty layer; a null map throws IllegalArgumentException here.
            return new OverlayLayer(this.map, this.offset);
        }
    }

    /**
     * 构造图层
     * <p/>
     * 依据建造器参数赋值图层配置信息
     *
     * @param map    地图
     * @param offset 偏移量
     */
    private OverlayLayer(HulaMap map, float offset) {
        if (map == null) {
            throw new IllegalArgumentException("map cannot be null");
        }
        this.map = map;
        this.offset = offset;
        this.overlays = new ArrayList<OverlayRenderer>();
        this.overlaysByZIndex = new TreeMap<Integer, List<OverlayRenderer>>();
    }

    /**
     * 清空覆盖物数据
     */
    public final void clearRenderers() {
        // Both collections are cleared together so they keep holding the same renderers.
        overlaysByZIndex.clear();
        overlays.clear();
    }

    /**
     * 在画布上绘制覆盖物
     * <p/>
     * 按照数据集编号划分覆盖物图层
     *
     * @param canvas 画布
     */
    public final void draw(Canvas canvas) {
        // removeRenderer leaves emptied buckets in place, so this shortcut only applies before the
        // first add or after clearRenderers.
        if (overlaysByZIndex.isEmpty()) {
            return;
        }
        // One projection is fetched per draw and shared by all renderers.
        Projection projection = map.getProjection();
        for (Integer index : overlaysByZIndex.keySet()) {
            for (OverlayRenderer overlay : overlaysByZIndex.get(index)) {
                overlay.draw(canvas, projection);
            }
        }
    }

    /**
     * 添加覆盖物
     *
     * @param overlay 覆盖物实例
     */
    public final void addRenderer(OverlayRenderer overlay) {
        if (overlay == null) {
            return;
        }
        // Buckets are created lazily on the first renderer with a new z-index.
        if (!overlaysByZIndex.containsKey(overlay.getZIndex())) {
            overlaysByZIndex.put(overlay.getZIndex(), new ArrayList<OverlayRenderer>());
        }
        overlaysByZIndex.get(overlay.getZIndex()).add(overlay);
        // A renderer added twice sits twice in both collections and is drawn twice.
        overlays.add(overlay);
    }

    /**
     * 获取该图层下的所有覆盖物集合
     *
     * @return 覆盖物集合
     */
    public final List<OverlayRenderer> getRenderers() {
        // Returns the live list, so changes made through it are not reflected in the z-index
        // buckets that draw uses.
        return overlays;
    }

    /**
     * 删除指定的覆盖物
     *
     * @param overlay 要删除的覆盖物实例
     */
    public final void removeRenderer(OverlayRenderer overlay) {
        if (overlay == null) {
            return;
        }
        // List.remove drops only the first occurrence, so a renderer added twice needs two calls
        // to disappear.
        for (Integer zIndex : overlaysByZIndex.keySet()) {
            overlaysByZIndex.get(zIndex).remove(overlay);
        }
        overlays.remove(overlay);
    }

}
