package com.drarivel.blurcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown over the preview while a control is touched: shades the parts that the blur shader
 * blurs and marks the sharp band, using the values MainActivity.updateControls gives the camera
 * view (offsetY is the band centre and offsetZ its half height, both in -1..1 screen units with
 * up positive; blurRadius widens the fade).
 */
public class OverlayView extends View {
    private final Paint shade = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x66FFFFFF);
        line.setColor(0xFFFFFFFF);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraView cameraView = ((MainActivity) getContext()).cameraView;
        float height = getHeight();
        float center = (1.0f - cameraView.offsetY) * 0.5f * height;
        float half = cameraView.offsetZ * 0.5f * height;
        float fade = cameraView.blurRadius * 4.0f * height;
        canvas.drawRect(0, 0, getWidth(), center - half - fade, shade);
        canvas.drawRect(0, center + half + fade, getWidth(), height, shade);
        canvas.drawLine(0, center - half, getWidth(), center - half, line);
        canvas.drawLine(0, center + half, getWidth(), center + half, line);
    }
}
