package net.peldavia.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class RotateGestureDetector extends TwoFingerGestureDetector {

    /**
     * Listener with no-op defaults. Begin accepts the gesture, but rotate reports nothing
     * consumed, so the reference event is never advanced.
     */
    public static class SimpleRotateGestureListener implements OnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd() {
            // Do nothing, overridden implementation may be used
        }
    }

    private final OnRotateGestureListener   mListener;
    private boolean                         mSloppyGesture;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void reset() {
        super.reset();
        mSloppyGesture = false;
    }

    @Override
    protected void handleStartEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // At least the second finger is on screen now
                reset();

                // currentEvent must exist before updateStateByEvent, which reads it as the
                // reference event.
                currentEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateStateByEvent(event);

                // See if we have a sloppy gesture
                mSloppyGesture = isEdgeTouch(event);

                // If onRotateBegin returns false, the detector stays in the start state, and a
                // later move re-checks only a sloppy touch.
                if (!mSloppyGesture) {
                    // No, start gesture now
                    isGestureInProgress = mListener.onRotateBegin(this);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (mSloppyGesture) {
                    // Check if we have a sloppy gesture. If so, delay
                    // the beginning of the gesture until we're sure that's
                    // what the user wanted. Sloppy gestures can happen if the
                    // edge of the user's hand is touching the screen, for example.
                    mSloppyGesture = isEdgeTouch(event);
                    if (!mSloppyGesture) {
                        isGestureInProgress = mListener.onRotateBegin(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            // The listener gets onRotateEnd only for a gesture it was told had begun. In progress,
            // mSloppyGesture is always false here.
            case MotionEvent.ACTION_POINTER_UP:
                updateStateByEvent(event);

                if (!mSloppyGesture) {
                    mListener.onRotateEnd();
                }

                reset();

                break;

            // Unlike pointer-up, a cancel does not update state from the event before reset.
            case MotionEvent.ACTION_CANCEL:
                if (!mSloppyGesture) {
                    mListener.onRotateEnd();
                }

                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);

                // Only report the rotation when the pressure ratio is high enough.
                if (currentPressure / previousPressure > 0.67f) {
                    // Keep the reference event if the listener consumed the rotation.
                    if (mListener.onRotate(this)) {
                        // Rotation is measured against currentEvent. Replacing it only when
                        // consumed means an unconsumed angle keeps growing over later moves.
                        currentEvent.recycle();
                        currentEvent = MotionEvent.obtain(event);

                    }
                }

                break;
        }
    }

    /**
     * Degrees, as the reference angle minus the current angle of the vector from pointer 0 to
     * pointer 1. For example, a reference of (1,0) and a current of (0,1) give -90.
     */
    public float getRotation() {
        return (float) ((Math.atan2(prevFingerDiffY, prevFingerDiffX) - Math.atan2(curFingerDiffY, curFingerDiffX))
                * 180 / Math.PI);
    }

    public interface OnRotateGestureListener {

        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd();
    }
}
