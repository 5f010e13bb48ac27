/*
 * Routes every touch on its view first to the activity's overlay handler and then to the pinch
 * detector. The drag detector gets the touch only while no pinch is under way, and the listener
 * always reports the touch as consumed.
 */
package com.garvobex;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Touches on the preview show the focus overlay and feed both the pinch and the drag detector.
 */
public class TouchForwarder implements View.OnTouchListener {
    private final MainActivity activity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchForwarder(MainActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.handleOverlayTouch(event);
        scaleDetector.onTouchEvent(event);
        // Keeps a two-finger pinch from also registering as a drag or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }
}
