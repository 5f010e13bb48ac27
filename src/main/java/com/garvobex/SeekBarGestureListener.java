package com.garvobex;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.drarivel.blurcamera.MainActivity;

/**
 * A double tap on a control bar puts it back to its start value; the shared flag tells
 * ConsumeTouchListener to keep the rest of that gesture from the bar.
 */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SeekBar seekBar;
    private final int startProgress;
    private final boolean[] gestureInProgress;

    public SeekBarGestureListener(MainActivity activity, SeekBar seekBar, int startProgress, boolean[] gestureInProgress) {
        this.seekBar = seekBar;
        this.startProgress = startProgress;
        this.gestureInProgress = gestureInProgress;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        gestureInProgress[0] = true;
        seekBar.setProgress(startProgress);
        return true;
    }
}
