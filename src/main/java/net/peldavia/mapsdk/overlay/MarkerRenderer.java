package net.peldavia.mapsdk.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.map.Overlay;
import net.peldavia.mapsdk.map.Projection;
import net.peldavia.mapsdk.model.HMPoint;

/**
 * POI图层组件
 */
public final class MarkerRenderer extends OverlayRenderer {

    /**
     * 构造函数， 进行参数赋值
     *
     * @param drawStyleId 绘制风格Id
     * @param overlay     overlay模型
     * @param width       宽度
     * @param cap         画笔边缘风格
     * @param join        画笔连接处风格
     * @param pathEffect  画笔路径效果
     * @param maskFilter  画笔滤镜
     * @param shader      着色器
     * @param antiAlias   是否使用渐变色
     * @param color       颜色
     * @param visible     是否抗锯齿
     */
    MarkerRenderer(int drawStyleId, Overlay overlay, int width, Paint.Cap cap, Paint.Join join, PathEffect pathEffect, MaskFilter maskFilter, Shader shader, boolean antiAlias, Integer color, boolean visible) {
        super(drawStyleId, overlay, width, cap, join, pathEffect, maskFilter, shader, antiAlias, color, visible);
    }

    /**
     * 返回POI覆盖物实例
     *
     * @return POI Overlay实例
     */
    public final Marker getMarker() {
        // The cast holds when the overlay is a Marker, as MarkerOptions2 binds. Any other overlay
        // throws ClassCastException.
        return (Marker) overlay;
    }

    @Override
    protected final void drawOn(Canvas canvas, Projection projection) {
        Marker marker = (Marker) overlay;
        Bitmap bmp = marker.getIcon().getBp();

        HMPoint pixel = projection.toScreenLocation(marker.getPosition());
        // A new Paint is made for each draw. No shader is applied to markers.
        Paint mPaint = createPaint();
        // The icon is centred on the projected point, with integer division. A 41 by 60 pixel
        // icon starts 20 pixels left of and 30 pixels above it.
        int off = bmp.getWidth();
        canvas.drawBitmap(bmp, (float) (pixel.x - off / 2), (float) (pixel.y - bmp.getHeight() / 2), mPaint);
    }

    @Override
    public final Overlay getOverlay() {
        return overlay;
    }
}
