/*
 * Shows a bitmap fitted to the view with a crop frame held in bitmap pixels. onDraw maps the frame
 * to the screen through the image matrix and padding. ACTION_DOWN picks the edges or body to drag,
 * and each move maps the finger delta back to bitmap pixels for moveFrame. setImageBitmap, which
 * rotateImage also goes through, resets the frame to the whole image.
 */
package com.drarivel.blurcamera.dslrcamera.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. Dragging near an edge or a corner
 * moves that edge, dragging inside moves the frame. The frame is kept in bitmap pixels.
 */
public class CropImageView extends ImageView {
    private static final int MIN_SIZE = 32;
    private Bitmap bitmap;
    /**
     * Kept in bitmap pixels, between 0 and the bitmap width and height, so it stays valid whatever
     * the view size or padding.
     */
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Set on ACTION_DOWN and read by moveFrame on each move; a corner sets two flags, so both
     * edges follow the finger.
     */
    private boolean dragLeft, dragTop, dragRight, dragBottom, dragMove;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Half-transparent black drawn over the area outside the frame.
        shadePaint.setColor(0x88000000);
    }

    /**
     * The frame starts over the whole image.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            cropRect.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        super.setImageBitmap(bm);
    }

    /**
     * Turns the image by degrees (a multiple of 90) and resets the frame to the whole image.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy goes through setImageBitmap, so the frame resets to the new size; at 90
        // degrees width and height swap.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The part of the image inside the frame, or null when no image is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        // Keeps rounding from running past the bitmap: left 10.6 rounds to 11 and width 89.6 to
        // 90, but a 100-pixel bitmap leaves only 89.
        int width = Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private RectF frameOnScreen() {
        RectF rect = new RectF(cropRect);
        // The image matrix maps bitmap pixels into the content area, and ImageView applies padding
        // separately, so the offset is added here.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = frameOnScreen();
        Path shade = new Path();
        // With EVEN_ODD the frame, inside both rectangles, is left out, so only the area around it
        // darkens.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frameOnScreen();
                // 24 dp is how far from an edge a touch still grabs it.
                float touch = 24 * getResources().getDisplayMetrics().density;
                float x = event.getX(), y = event.getY();
                // Limiting edge grabs to the band around the frame keeps a touch on the line of an
                // edge, far beyond the frame, from grabbing it.
                boolean inRows = y > frame.top - touch && y < frame.bottom + touch;
                boolean inColumns = x > frame.left - touch && x < frame.right + touch;
                dragLeft = inRows && Math.abs(x - frame.left) < touch;
                dragRight = inRows && Math.abs(x - frame.right) < touch;
                dragTop = inColumns && Math.abs(y - frame.top) < touch;
                dragBottom = inColumns && Math.abs(y - frame.bottom) < touch;
                // A touch outside the frame and away from its edges clears all five flags, so
                // later moves change nothing.
                dragMove = !(dragLeft || dragRight || dragTop || dragBottom) && frame.contains(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] delta = {event.getX() - lastX, event.getY() - lastY};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                // mapVectors skips translation, so only scale applies: with a 2000-pixel bitmap
                // shown 1000 pixels wide, a 10-pixel drag moves 20 bitmap pixels.
                inverse.mapVectors(delta);
                moveFrame(delta[0], delta[1]);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the dragged edges by (dx, dy) bitmap pixels, keeping the frame inside the image and
     * at least MIN_SIZE pixels wide and high.
     */
    private void moveFrame(float dx, float dy) {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (dragMove) {
            // Clamps the shift, not the edges, so the frame keeps its size: left 0 with dx -15
            // gives dx 0.
            dx = Math.max(-cropRect.left, Math.min(dx, width - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, height - cropRect.bottom));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragLeft) {
            // Each edge stays inside the bitmap and at least MIN_SIZE from the opposite edge.
            cropRect.left = Math.max(0, Math.min(cropRect.left + dx, cropRect.right - MIN_SIZE));
        }
        if (dragRight) {
            cropRect.right = Math.min(width, Math.max(cropRect.right + dx, cropRect.left + MIN_SIZE));
        }
        if (dragTop) {
            cropRect.top = Math.max(0, Math.min(cropRect.top + dy, cropRect.bottom - MIN_SIZE));
        }
        if (dragBottom) {
            cropRect.bottom = Math.min(height, Math.max(cropRect.bottom + dy, cropRect.top + MIN_SIZE));
        }
    }
}
