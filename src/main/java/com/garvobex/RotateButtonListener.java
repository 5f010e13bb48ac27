package com.garvobex;

import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Turns the loaded picture, or the camera preview, by a quarter.
 */
public class RotateButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    public RotateButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotateImage();
        activity.updateControls();
    }
}
