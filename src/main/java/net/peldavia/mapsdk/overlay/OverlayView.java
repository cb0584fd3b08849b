/*
 * Full-size view that draws an OverlayLayer in onDraw. Only the constructor taking a layer sets
 * one; a view built by the other two constructors has no layer and draws only View's default
 * content.
 */
package net.peldavia.mapsdk.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 覆盖物View
 * <p/>
 * 在此重写了View的onDraw方法，并调用图层对象对覆盖物进行绘制
 */
public final class OverlayView extends View {

    private OverlayLayer overlayLayer;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlayView(Context context, OverlayLayer overlayLayer) {
        super(context);
        this.overlayLayer = overlayLayer;
        // MATCH_PARENT in both directions makes the overlay cover its whole parent.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The layer is drawn first, then View's own onDraw runs.
        if (overlayLayer != null) {
            overlayLayer.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
