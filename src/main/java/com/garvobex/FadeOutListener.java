package com.garvobex;

import android.view.View;
import android.view.animation.Animation;

import com.drarivel.blurcamera.MainActivity;

/**
 * Hides the focus overlay once its fade ends and lets the blur passes run unflushed again.
 */
public class FadeOutListener implements Animation.AnimationListener {
    private final MainActivity activity;

    public FadeOutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayView.setVisibility(View.INVISIBLE);
        activity.overlayFadeAnimation = null;
        activity.cameraView.debugFlush = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
