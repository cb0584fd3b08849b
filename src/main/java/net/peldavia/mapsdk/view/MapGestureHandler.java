/*
 * Turns raw touch events on the MapView into camera changes. Each event goes to the pinch
 * detector, then the rotation detector, then the tap/scroll/fling detector, and only the last
 * one's result decides whether the event is consumed. Pinches zoom and twists rotate once they
 * pass a dead zone. Scrolls pan and flings animate a move unless MapTouchHandler claims the motion
 * as a marker drag. Long presses and single taps are forwarded to that helper. The scaling and
 * rotating flags are reset when their gestures end.
 */
package net.peldavia.mapsdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.MapTouchHandler;

public final class MapGestureHandler {
    private MapTouchHandler touchHelper;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private net.peldavia.mapsdk.gesture.RotateGestureDetector rotateDetector;
    private MapView mapView;

    public MapGestureHandler(Context context, MapView view) {
        mapView = view;
        // helpers
        touchHelper = new MapTouchHandler(mapView);
        // gesture detectors
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateDetector = new net.peldavia.mapsdk.gesture.RotateGestureDetector(context, new RotateListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Ends any marker drag the touch helper still has open.
     */
    public void onDestroy() {
        touchHelper.endDrag();
    }

    /**
     * The scale and rotate detectors see every event, but their return values are ignored; only
     * the GestureDetector result goes back to the caller.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        long beginTime = 0l;
        float scale = 1.0f;
        boolean scaling = false;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // While steps are declined the detector measures from the span at gesture start, so
            // scale is the factor since the gesture began; it is reset to 1 in onScaleEnd. For
            // example, a span grown by 6% gives 1.06, which passes 1.05, so zooming starts.
            scale = detector.getScaleFactor();
            // ignore small scale jitter until the accumulated factor leaves the threshold
            if (scale > 1.05f || scale < 0.95f) {
                // Once set, the flag stays on until onScaleEnd, so the dead zone applies only at
                // the start of each pinch.
                scaling = true;
            }
            if (!scaling) return false;
            detector.getEventTime();
            mapView.terminateContext();
            // Applies only this step's factor, not the accumulated scale, about the pinch focus
            // point.
            mapView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            beginTime = detector.getEventTime();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The zoom listener fires once per pinch, at its end, with meters-per-pixel rather
            // than a zoom level. It fires even when the pinch never passed the threshold.
            HulaMap.onMapZoomChangeListner zoomChangeListner = mapView.getZoomChangeListener();
            if(zoomChangeListner != null){
                zoomChangeListner.onZoomChange(mapView.getMetersPerPixelAtLatitude());
            }
            scale = 1.0f;
            beginTime = 0l;
            scaling = false;
        }
    }


    private final class RotateListener extends net.peldavia.mapsdk.gesture.RotateGestureDetector.SimpleRotateGestureListener {
        long beginTime = 0l;
        float angle = 0.0f;
        boolean rotating = false;

        @Override
        public void onRotateEnd() {
            beginTime = 0l;
            angle = 0.0f;
            rotating = false;
        }

        @Override
        public boolean onRotate(net.peldavia.mapsdk.gesture.RotateGestureDetector detector) {
            // Rotation is summed here from per-event deltas. For example, events of 4, 4 and 3
            // give 11, which passes 10 and starts rotating on the third event, but only that
            // event's 3 is added to the bearing.
            angle = angle + detector.getRotation();
            if (angle > 10 || angle < -10) {
                rotating = true;
            }
            if (!rotating) return true;
            detector.getEventTime();
            mapView.terminateContext();

            // The new bearing is the current bearing plus this event's rotation, applied about the
            // gesture focus on every rotate event once the threshold is passed.
            double bearing = mapView.getBearing();
            bearing += detector.getRotation();
            mapView.setBearingAround(bearing, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onRotateBegin(net.peldavia.mapsdk.gesture.RotateGestureDetector detector) {
            beginTime = detector.getEventTime();
            return true;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Claiming every down event makes onTouchEvent return true for it, so the view keeps
            // getting the rest of the gesture.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            touchHelper.handleLongPress(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
            // A move that drags a draggable marker is consumed without panning.
            if (touchHelper.handleDrag(motionEvent1)) {
                return true;
            }
            mapView.terminateContext();
            // GestureDetector reports distance as previous minus current position, so negating it
            // gives the finger's movement in this step.
            mapView.panBy(-distanceX, -distanceY);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps are handled on finger-up without waiting for double-tap confirmation. Returning
            // false leaves the event unconsumed.
            touchHelper.handleTap(event);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float vX, float vY) {
            // A fling that ends a marker drag is consumed, so the map does not move.
            if (touchHelper.handleDrag(motionEvent1)) {
                return true;
            }
            // Velocity is cut to a quarter, and duration grows linearly with speed. The distance
            // is half of velocity times time. For example, vX 2500 and vY 0 give vx 625, v 625 and
            // 1 s, which yields a move of (312.5, 0) over 1000 ms.
            final float xVelocityFactor = 0.25f;
            final float yVelocityFactor = 0.25f;
            float vx = xVelocityFactor * vX;
            float vy = yVelocityFactor * vY;

            double v = Math.sqrt(vx * vx + vy * vy);
            // fling duration in seconds
            double seconds = v / 625d;
            mapView.terminateContext();
            mapView.moveBy(vx * seconds / 2, vy * seconds / 2, (long) (seconds * 1000)); //1000 --> 1s
            return true;
        }
    }
}
