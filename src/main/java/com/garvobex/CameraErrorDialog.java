package com.garvobex;

import android.app.AlertDialog;

import com.drarivel.blurcamera.CameraView;

/**
 * Run on the UI thread when the camera cannot be opened: tells the user why.
 */
public class CameraErrorDialog implements Runnable {
    private final CameraView cameraView;
    private final Throwable error;

    public CameraErrorDialog(CameraView cameraView, Throwable error) {
        this.cameraView = cameraView;
        this.error = error;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(cameraView.getContext())
                .setTitle("Camera")
                .setMessage("The camera could not be opened: " + error.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
