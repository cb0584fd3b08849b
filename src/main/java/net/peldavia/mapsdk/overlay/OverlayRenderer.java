/*
 * Base for drawing one overlay on a canvas. The constructor stores the z-index, the overlay and
 * the stroke settings. draw passes the canvas and projection to the subclass's drawOn, and
 * createPaint builds a new Paint from the stored settings on each call. A subclass can therefore
 * change that Paint, for example its shader, without affecting other draws.
 */
package net.peldavia.mapsdk.overlay;

import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import net.peldavia.mapsdk.map.Overlay;
import net.peldavia.mapsdk.map.Projection;

/**
 * 覆盖物抽象类
 * <p/>
 * 定义了覆盖物共有的属性 和 对公有属性的操作
 */
public abstract class OverlayRenderer {

    /**
     * OverlayLayer groups renderers by this value and draws lower values first.
     */
    protected int zIndex = 0; //数据集编号
    protected Overlay overlay; //覆盖物实例

    protected int strokeWidth = 1; //画笔宽度
    protected Paint.Cap strokeCap = Paint.Cap.ROUND; //画出去的边沿风格
    protected Paint.Join strokeJoin = Paint.Join.MITER; //拐角连接处风格
    protected PathEffect pathEffect; //画笔参数，如虚线
    protected MaskFilter maskFilter; //画笔参数，如模糊滤镜
    protected Shader shader;

    /** 是否设置渐变颜色 */
    protected boolean gradient = true;
    protected Integer strokeColor = 0xff000000; //画笔颜色

    /** 是否设置抗锯齿 */
    protected boolean antiAlias = true;


    /**
     * Package-private, so only code in this package can create renderers.
     */
    OverlayRenderer(int zIndex, Overlay overlay, int strokeWidth, Paint.Cap strokeCap, Paint.Join strokeJoin, PathEffect pathEffect, MaskFilter maskFilter, Shader shader, boolean gradient, Integer strokeColor, boolean antiAlias) {
        this.zIndex = zIndex;
        this.overlay = overlay;
        this.strokeWidth = strokeWidth;
        this.strokeCap = strokeCap;
        this.strokeJoin = strokeJoin;
        this.pathEffect = pathEffect;
        this.maskFilter = maskFilter;
        this.shader = shader;
        this.gradient = gradient;
        this.strokeColor = strokeColor;
        this.antiAlias = antiAlias;
    }

    /**
     * 在画布上绘制覆盖物
     *
     * @param canvas     画布
     * @param projection 投影
     */
    protected abstract void drawOn(Canvas canvas, Projection projection);

    /**
     * 获取覆盖物模型
     *
     * @return 覆盖物实例
     */
    public abstract Overlay getOverlay();

    /**
     * 绘制覆盖物
     *
     * @param canvas     画布
     * @param projection 投影
     */
    public final void draw(Canvas canvas, Projection projection) {
        // draw is final, so every draw goes through the subclass's drawOn.
        drawOn(canvas, projection);
    }

    /**
     * 获取数据集编号
     *
     * @return 数据集编号
     */
    public final int getZIndex() {
        return zIndex;
    }

    /**
     * 根据画笔风格创建覆盖物画笔
     *
     * @return 创建的画笔
     */
    protected final Paint createPaint() {
        Paint mPaint = new Paint();
        // STROKE style outlines shapes instead of filling them.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(strokeColor);

        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(antiAlias);

        mPaint.setStrokeCap(strokeCap);
        mPaint.setStrokeJoin(strokeJoin);

        // shader and gradient are not set here; the polyline renderer applies them per segment.
        mPaint.setPathEffect(pathEffect);
        mPaint.setMaskFilter(maskFilter);

        return mPaint;
    }
}
