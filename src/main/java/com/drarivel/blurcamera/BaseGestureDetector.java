/*
 * Routes each touch event to one of two subclass hooks, depending on whether a gesture is already
 * in progress. It also holds copies of the current and previous events so that subclasses can read
 * the time and pressure change between them. Subclasses own the inProgress flag and must set
 * previousEvent before calling updateStateByEvent. resetTouchEvents recycles both held copies and
 * ends the gesture.
 */
package com.drarivel.blurcamera;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected final Context context;
    protected boolean inProgress;

    protected MotionEvent previousEvent;
    protected float previousPressure;
    protected long timeDelta;

    protected abstract void handleInProgressEvent(int action, MotionEvent motionEvent);

    protected abstract void handleStartEvent(int action, MotionEvent motionEvent);

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    protected void resetTouchEvents() {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        this.inProgress = false;
    }

    /**
     * Needs previousEvent already set, since its time and pressure are read without a check.
     * MotionEvent.obtain keeps a private copy that outlives the caller's event, and the old copy
     * is recycled first. Example: event times 1040 and 1000 ms give a timeDelta of 40.
     */
    protected void updateStateByEvent(MotionEvent motionEvent) {
        MotionEvent previous = this.previousEvent;
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        this.currentEvent = MotionEvent.obtain(motionEvent);
        this.timeDelta = motionEvent.getEventTime() - previous.getEventTime();
        this.currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        this.previousPressure = previous.getPressure(previous.getActionIndex());
    }

    public long getEventTime() {
        return this.currentEvent.getEventTime();
    }

    public long getTimeDelta() {
        return this.timeDelta;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The mask keeps the action code and drops the pointer index bits.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (this.inProgress) {
            handleInProgressEvent(action, motionEvent);
        } else {
            handleStartEvent(action, motionEvent);
        }
        // Returning true claims the gesture, so the later move and up events keep arriving here.
        return true;
    }
}
