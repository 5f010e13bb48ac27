package com.garvobex;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarivel.blurcamera.MainActivity;

/**
 * Dragging on the preview moves the sharp band up or down with the finger.
 */
public class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final MainActivity activity;

    public CameraGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * The bar spans the view height twice over (-1..1 in shader units), and up is positive.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int height = Math.max(1, activity.cameraView.getHeight());
        int change = Math.round(distanceY * activity.seekBarY.getMax() / height);
        activity.seekBarY.setProgress(activity.seekBarY.getProgress() + change);
        return true;
    }
}
