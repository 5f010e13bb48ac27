package com.garvobex;

import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * The menu button shows or hides the panel that holds the control bars.
 */
public class ControlsToggleListener implements View.OnClickListener {
    private final MainActivity activity;

    public ControlsToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View panel = (View) activity.seekBarY.getParent();
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
