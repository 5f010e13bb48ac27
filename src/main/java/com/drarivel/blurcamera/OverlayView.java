package com.drarivel.blurcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.garvobex.ShaderProgram;

/**
 * Shown over the preview while a control is touched: marks the sharp band and shades the parts
 * that blur.glsl blurs, using the values MainActivity.updateControls gives the camera view
 * (offsetY is the band centre and offsetZ its half height, both in -1..1 frame units with up
 * positive). The frame fills CameraView's viewport; the blur grows from nothing at the band's
 * edges to full strength ShaderProgram.BLUR_FADE units past them.
 */
public class OverlayView extends View {
    private static final int SHADE = 0x66FFFFFF;
    private final Paint shade = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFFFFFFFF);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraView cameraView = ((MainActivity) getContext()).cameraView;
        // GL counts the viewport's y from the bottom of the view.
        float top = getHeight() - cameraView.viewportY - cameraView.viewportHeight;
        float bottom = top + cameraView.viewportHeight;
        float unit = 0.5f * cameraView.viewportHeight;
        float center = top + (1.0f - cameraView.offsetY) * unit;
        float half = cameraView.offsetZ * unit;
        float fade = ShaderProgram.BLUR_FADE * unit;
        shadeTowards(canvas, top, center - half - fade, Math.max(top, center - half));
        shadeTowards(canvas, bottom, center + half + fade, Math.min(bottom, center + half));
        canvas.drawLine(0, center - half, getWidth(), center - half, line);
        canvas.drawLine(0, center + half, getWidth(), center + half, line);
    }

    /**
     * Shades the rows from the frame's edge to the band's edge: fully up to fullBlur, fading out
     * from there to the band.
     */
    private void shadeTowards(Canvas canvas, float frameEdge, float fullBlur, float bandEdge) {
        shade.setShader(new LinearGradient(0, fullBlur, 0, bandEdge, SHADE, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(0, Math.min(frameEdge, bandEdge), getWidth(), Math.max(frameEdge, bandEdge), shade);
    }
}
