package com.garvobex;

import android.widget.SeekBar;

import com.drarivel.blurcamera.MainActivity;

/**
 * Any move of a control bar feeds the new values to the camera view.
 */
public class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public ProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateControls();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
