package net.peldavia.mapsdk.overlay;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.map.Overlay;
import net.peldavia.mapsdk.map.Polyline;
import net.peldavia.mapsdk.map.Projection;
import net.peldavia.mapsdk.model.HMPoint;
import net.peldavia.mapsdk.model.LatLng;

/**
 * 线状覆盖物
 */
public final class PolylineRenderer extends OverlayRenderer {

    private List<LatLng> points = new ArrayList<LatLng>();
    protected boolean closed = false; //是否被闭合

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
     * @param closed      是否被闭合
     */
    PolylineRenderer(int drawStyleId, Overlay overlay, int width, Paint.Cap cap, Paint.Join join, PathEffect pathEffect, MaskFilter maskFilter, Shader shader, boolean antiAlias, Integer color, boolean visible, boolean closed) {
        super(drawStyleId, overlay, width, cap, join, pathEffect, maskFilter, shader, antiAlias, color, visible);
        this.closed = closed;
        // The point list is read once, here. The cast requires the overlay to be a Polyline.
        points = ((Polyline) overlay).getLatLngs();
    }

    @Override
    public final void drawOn(Canvas canvas, Projection projection) {
        LatLng mPoint = null;
        boolean isFirst = true;
        LatLng firstGPoint = null;
        List<LatLng> mPointList = points;
        Paint mPaint = createPaint();

        // Each non-null point is joined to the previous non-null one. Points A, null, B give a
        // single segment A to B.
        for (LatLng point : mPointList) {
            // 空坐标被跳过，保留上一个有效坐标
            if (point != null) {
                if (isFirst) {
                    isFirst = false;
                    firstGPoint = point;
                }
                if (mPoint != null) {
                    drawSegment(canvas, mPaint, projection, mPoint, point);
                }
                mPoint = point;
            }
        }

        //是否闭合
        if (closed && firstGPoint != null && mPoint != null) {
            // Joins the last point back to the first. With only one point this draws a zero-length
            // segment.
            drawSegment(canvas, mPaint, projection, mPoint, firstGPoint);
        }
    }

    /**
     * 绘制分段
     *
     * @param canvas     画布
     * @param p          画笔
     * @param projection 投影
     * @param gPoint1    坐标1
     * @param gPoint2    坐标2
     */
    private void drawSegment(Canvas canvas, Paint p, Projection projection, LatLng gPoint1, LatLng gPoint2) {
        HMPoint toPixels = projection.toScreenLocation(gPoint2);
        HMPoint fromPixels = projection.toScreenLocation(gPoint1);

        // gradient defaults to true. Each segment gets its own gradient running from its start
        // pixel to its end pixel.
        if (gradient) {
            int[] colors = new int[]{p.getColor(), p.getColor()};
            Shader shader = new LinearGradient((float) fromPixels.x, (float) fromPixels.y, (float) toPixels.x, (float) toPixels.y, colors, null, Shader.TileMode.CLAMP);
            p.setShader(shader);
        } else {
            // The stroke colour set by createPaint is used as is.
            p.setShader(null);
        }

        // A shader from the options replaces the gradient set above. While any shader is set, the
        // paint colour supplies only alpha.
        if (this.shader != null) {
            p.setShader(this.shader);
        }
        canvas.drawLine((float) fromPixels.x, (float) fromPixels.y, (float) toPixels.x, (float) toPixels.y, p);
    }

    @Override
    public final Overlay getOverlay() {
        return overlay;
    }
}
