package com.garvobex;

import android.view.ScaleGestureDetector;

import com.drarivel.blurcamera.MainActivity;

/**
 * Pinching on the preview widens or narrows the sharp band by scaling the size bar.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final MainActivity activity;

    public ScaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        int progress = Math.max(1, activity.seekBarS.getProgress());
        activity.seekBarS.setProgress(Math.round(progress * detector.getScaleFactor()));
        return true;
    }
}
