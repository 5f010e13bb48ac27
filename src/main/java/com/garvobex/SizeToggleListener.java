package com.garvobex;

import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Switches a large picture between its full size and the reduced size CameraView.maxBitmapSize
 * gives, reloading it from the original.
 */
public class SizeToggleListener implements View.OnClickListener {
    private final MainActivity activity;

    public SizeToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.scaleLargeBitmaps = !activity.cameraView.scaleLargeBitmaps;
        if (activity.cameraView.originalBitmap != null) {
            activity.cameraView.setBitmap(activity.cameraView.originalBitmap);
        }
        activity.updateControls();
    }
}
