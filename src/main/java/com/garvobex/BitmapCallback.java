package com.garvobex;

import android.graphics.Bitmap;

/**
 * Receives one frame read back from CameraView on the GL thread. The bitmap is recycled after
 * the call, so keep a copy.
 */
public interface BitmapCallback {
    void onBitmapCaptured(Bitmap bitmap);
}
