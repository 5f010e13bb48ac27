/*
 * Drops the loaded picture, clears the save name, restores the default save directory, reopens the
 * camera, then refreshes the controls.
 */
package com.garvobex;

import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Closes the loaded picture and returns to the live camera.
 */
public class ResetListener implements View.OnClickListener {
    private final MainActivity activity;

    public ResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.setBitmap(null);
        activity.saveDirectory = activity.defaultDirectory;
        activity.saveFileName = null;
        activity.cameraView.openCamera();
        activity.updateControls();
    }
}
