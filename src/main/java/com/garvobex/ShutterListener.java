package com.garvobex;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.drarivel.blurcamera.MainActivity;
import com.drarivel.blurcamera.Utils;

/**
 * Photo and save buttons: plays the shutter sound, flashes, and asks the camera view for the
 * next rendered frame, which is kept in Utils.bits and saved by MainActivity.save().
 */
public class ShutterListener implements View.OnClickListener {
    private final MainActivity activity;
    private final MediaActionSound sound;
    private final View flashView;

    public ShutterListener(MainActivity activity, MediaActionSound sound, View flashView) {
        this.activity = activity;
        this.sound = sound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View v) {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
        AlphaAnimation flash = new AlphaAnimation(1.0f, 0.0f);
        flash.setDuration(300);
        flash.setFillAfter(true);
        flashView.setVisibility(View.VISIBLE);
        flashView.startAnimation(flash);
        PhotoSaveToast.showSavingToast(activity, "...");
        activity.cameraView.setCallback(new BitmapCallback() {
            @Override
            public void onBitmapCaptured(Bitmap bitmap) {
                Utils.bits = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                activity.save();
            }
        });
    }
}
