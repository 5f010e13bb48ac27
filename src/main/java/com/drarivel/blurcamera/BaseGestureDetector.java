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

    protected abstract void handleInProgressEvent(int i, MotionEvent motionEvent);

    protected abstract void handleStartEvent(int i, MotionEvent motionEvent);

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Recycles both held event copies and ends the gesture, so the next event goes to
     * handleStartEvent.
     */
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
     * Precondition: previousEvent must be non-null, because its time and pressure are read. The
     * old current copy is recycled before a new copy replaces it.
     */
    protected void updateStateByEvent(MotionEvent motionEvent) {
        MotionEvent motionEvent2 = this.previousEvent;
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        this.currentEvent = MotionEvent.obtain(motionEvent);
        // Time from the previous event to this one, in milliseconds.
        this.timeDelta = motionEvent.getEventTime() - motionEvent2.getEventTime();
        this.currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        this.previousPressure = motionEvent2.getPressure(motionEvent2.getActionIndex());
    }

    /**
     * Only valid while currentEvent is held, that is, between updateStateByEvent and
     * resetTouchEvents.
     */
    public long getEventTime() {
        return this.currentEvent.getEventTime();
    }

    public long getTimeDelta() {
        return this.timeDelta;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    /**
     * Always returns true, so every event in the stream is consumed.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking with 255 keeps the action code and drops the pointer index bits.
        int action = motionEvent.getAction() & 255;
        if (this.inProgress) {
            handleInProgressEvent(action, motionEvent);
        } else {
            handleStartEvent(action, motionEvent);
        }
        return true;
    }
}
