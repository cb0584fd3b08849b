/*
 * Adds two-finger geometry to the shared touch state. Each update stores the vector from pointer 0
 * to pointer 1 for both the reference event and the new event, and the mean position of all
 * current pointers as the focus. Subclasses compare the two vectors and call isEdgeTouch to hold a
 * gesture back while a finger lies within the system edge slop of the screen border.
 */
package net.peldavia.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {

    private final float                 edgeSlop;
    private float                       edgeMaxX;
    private float                       edgeMaxY;
    private float                       prevFocusX;
    private float                       prevFocusY;
    private PointF                      focusPoint = new PointF();
    protected float                     curFingerDiffX;
    protected float                     curFingerDiffY;
    protected float                     prevFingerDiffX;
    protected float                     prevFingerDiffY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    protected abstract void handleStartEvent(int actionCode, MotionEvent event);

    @Override
    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    @Override
    protected final void updateStateByEvent(MotionEvent curEvent) {
        // The base update runs first. It and the lines below both read currentEvent, and both
        // events must carry at least two pointers.
        super.updateStateByEvent(curEvent);

        final MotionEvent prev = currentEvent;

        // Reset the previous focus
        prevFocusX = -1;
        prevFocusY = -1;

        // Previous
        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        // For example, pointers at (0,0) and (100,0) in the reference event and at (0,0) and
        // (0,100) now give a previous vector (100,0) and a current vector (0,100).
        prevFingerDiffX = px1 - px0;
        prevFingerDiffY = py1 - py0;

        // Current
        final float cx0 = curEvent.getX(0);
        final float cy0 = curEvent.getY(0);
        final float cx1 = curEvent.getX(1);
        final float cy1 = curEvent.getY(1);
        curFingerDiffX = cx1 - cx0;
        curFingerDiffY = cy1 - cy0;

        final int pointerCount = curEvent.getPointerCount();
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < pointerCount; ++i) {
            sumX += curEvent.getX(i);
            sumY += curEvent.getY(i);
        }
        // With pointers at (100,200) and (300,400) the focus is (200,300). A new PointF is made on
        // each update, and before the first update the getters return 0.
        focusPoint = new PointF(sumX / pointerCount, sumY / pointerCount);
    }

    protected final boolean isEdgeTouch(MotionEvent event) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Limits are recomputed from the current display metrics on every call. For example, a
        // width of 1080 and a slop of 24 give edgeMaxX 1056.
        edgeMaxX = dm.widthPixels - edgeSlop;
        edgeMaxY = dm.heightPixels - edgeSlop;

        final float edgeSlop_ = edgeSlop;
        final float edgeMaxX_ = edgeMaxX;
        final float edgeMaxY_ = edgeMaxY;

        final float x0 = event.getRawX();
        final float y0 = event.getRawY();

        // Second pointer position, or 0 when there is only one pointer
        final float x1 = 1 < event.getPointerCount() ? event.getRawX() - event.getX() + event.getX(1) : 0f;
        // The offset between raw and view coordinates of the first pointer is applied to the
        // second. For example, rawX 150 with getX 50 gives an offset of 100, so getX(1) of 300
        // becomes 400.
        final float y1 = 1 < event.getPointerCount() ? event.getY(1) + (event.getRawY() - event.getY()) : 0f;
        final boolean p1IsEdge = (x0 < edgeSlop_ || y0 < edgeSlop_ || x0 > edgeMaxX_ || y0 > edgeMaxY_);
        final boolean p2IsEdge = (x1 < edgeSlop_ || y1 < edgeSlop_ || x1 > edgeMaxX_ || y1 > edgeMaxY_);

        boolean isEdgeTouch = false;
        // The result is true when either pointer is at an edge. With one pointer, x1 and y1 are 0,
        // which counts as an edge whenever edgeSlop is positive.
        if (p1IsEdge && p2IsEdge) {
            isEdgeTouch = true;
        } else if (p1IsEdge) {
            isEdgeTouch = true;
        } else if (p2IsEdge) {
            isEdgeTouch = true;
        }

        return isEdgeTouch;
    }

    public final float getFocusX() {
        return focusPoint.x;
    }

    public final float getFocusY() {
        return focusPoint.y;
    }
}
