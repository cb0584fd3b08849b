/*
 * Base for the options classes: holds the bound overlay, its type and paint settings with defaults
 * of width 5, round cap, miter join and opaque black, which subclasses pass to a new renderer in
 * build.
 */
package net.peldavia.mapsdk.overlay;

import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import net.peldavia.mapsdk.map.Overlay;

/**
 * 覆盖物可选属性抽象类
 */
public abstract class OverlayOptions2 {

    protected Overlay overlay;
    protected int type = 0;

    protected int width = 5;
    protected Paint.Cap cap = Paint.Cap.ROUND;
    protected Paint.Join join = Paint.Join.MITER;

    protected PathEffect pathEffect;
    protected MaskFilter maskFilter;
    protected Shader shader;

    /** 样式是否为渐变色 */
    protected boolean antiAlias = true;
    /**
     * ARGB colour: alpha 0xff with zero red, green and blue, i.e. opaque black.
     */
    protected Integer color = 0xff000000;
    /** 是否抗锯齿 */
    protected boolean visible = true;

    /**
     * 将画笔宽度设为10个像素（默认为5个像素宽度）
     *
     * @return 此覆盖物的实例
     */
    public final OverlayOptions2 setWideWidth() {
        // Returns this typed as OverlayOptions2, so build can follow directly, as in
        // options.setWideWidth().build().
        if (width != 10) {
            width = 10;
        }
        return this;
    }

    public abstract OverlayRenderer build();
}
