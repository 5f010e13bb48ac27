package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Test stand-in for GPUImage's OpenGL renderer, which Robolectric does not have: the screen's own
 * blur pass runs whole, and each GPU filter hands back an unfiltered copy of its input.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
