package com.garvobex;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Touches on a control bar show the focus overlay and go through the bar's gesture detector.
 * While the detector has taken the gesture (a double tap) the bar does not see the events; the
 * flag clears when the finger lifts.
 */
public class ConsumeTouchListener implements View.OnTouchListener {
    private final MainActivity activity;
    private final boolean[] gestureInProgress;
    private final GestureDetector gestureDetector;

    public ConsumeTouchListener(MainActivity activity, boolean[] gestureInProgress, GestureDetector gestureDetector) {
        this.activity = activity;
        this.gestureInProgress = gestureInProgress;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.handleOverlayTouch(event);
        gestureDetector.onTouchEvent(event);
        boolean consumed = gestureInProgress[0];
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            gestureInProgress[0] = false;
        }
        return consumed;
    }
}
