/*
 * Holds the touch state that gesture detectors share: a reference event kept by the subclass, a
 * copy of the newest event, their pressures and the time between them. onTouchEvent removes the
 * pointer index from the action and sends events to handleStartEvent until a subclass sets
 * isGestureInProgress, then to handleInProgressEvent. reset recycles both events and ends the
 * gesture.
 */
package net.peldavia.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

    protected final Context     context;
    protected MotionEvent       currentEvent;
    protected MotionEvent       previousEvent;
    protected float             currentPressure;
    protected float             previousPressure;
    protected long              timeDelta;
    protected boolean           isGestureInProgress;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    protected void reset() {
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        isGestureInProgress = false;
    }

    protected abstract void handleStartEvent(int actionCode, MotionEvent event);

    public final boolean onTouchEvent(MotionEvent event) {
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;

        if (!isGestureInProgress) {
            handleStartEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        return true;
    }

    /**
     * Works only after updateStateByEvent has run since the last reset; otherwise previousEvent is
     * null.
     */
    public final long getEventTime() {
        return previousEvent.getEventTime();
    }

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    /**
     * Requires currentEvent to be set, because it is read as the earlier event. Afterwards
     * previousEvent holds a copy of curEvent, and timeDelta is the time from currentEvent to
     * curEvent.
     */
    protected void updateStateByEvent(MotionEvent curEvent) {
        final MotionEvent prev = currentEvent;

        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        previousEvent = MotionEvent.obtain(curEvent);
        timeDelta = curEvent.getEventTime() - prev.getEventTime();

        currentPressure = curEvent.getPressure(curEvent.getActionIndex());
        previousPressure = prev.getPressure(prev.getActionIndex());
    }
}
