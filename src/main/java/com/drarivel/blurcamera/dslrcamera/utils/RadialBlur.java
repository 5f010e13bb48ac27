package com.drarivel.blurcamera.dslrcamera.utils;

import android.graphics.Bitmap;

/**
 * Zoom blur: every pixel is averaged with samples taken along the line towards the centre.
 */
public class RadialBlur {
    private static final int SAMPLES = 10;

    /**
     * amount is the share of the distance to the centre that each sample step covers, so pixels
     * far from (centerX, centerY) smear more and the centre stays sharp.
     */
    public static Bitmap doRadialBlur(Bitmap source, int centerX, int centerY, float amount) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    float t = k * amount;
                    int sx = Math.min(width - 1, Math.max(0, Math.round(x + (centerX - x) * t)));
                    int sy = Math.min(height - 1, Math.max(0, Math.round(y + (centerY - y) * t)));
                    int c = in[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                out[y * width + x] = ((a / SAMPLES) << 24) | ((r / SAMPLES) << 16) | ((g / SAMPLES) << 8) | (b / SAMPLES);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
