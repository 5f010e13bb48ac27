package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Free-style cut: the finger draws a closed outline over the sharp image, then enableInsideCut
 * keeps the inside sharp (true) or the outside sharp (false) by clearing the other part, so the
 * blurred overlay below shows there. Each cut is one undoable change; curIndx is the last applied
 * one, or -1 for none. MODE 3 shows the outline being drawn, MODE 0 hides it for a capture.
 */
public class DrawerCutBlurView extends ImageView {
    private final ArrayList<Path> cutPaths = new ArrayList<>();
    private final ArrayList<Boolean> cutInside = new ArrayList<>();
    private int curIndx = -1;
    private Bitmap orgBit;
    private Bitmap drawnBitmap;
    private Path drawingPath;
    private boolean pathIs;
    private boolean touchClear;
    private int mode;
    private int radius;
    private int offset;
    private float cursorX, cursorY;
    private boolean touching;
    private UndoRedoListener undoRedoListener;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawerCutBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setColor(Color.GREEN);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(PhotoBlurConstant.dpToPx(context, 2));
        outlinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getMODE() {
        return mode;
    }

    /**
     * True while an outline is drawn that neither an inside nor an outside cut has used yet.
     */
    public boolean getPathIs() {
        return pathIs;
    }

    public void enableTouchClear(boolean enabled) {
        this.touchClear = enabled;
    }

    /**
     * Radius of the cursor ring shown under the finger while drawing.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * The outline is drawn this many pixels above the finger, so the finger does not hide it.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    /**
     * The bitmap becomes the sharp base; the applied cuts are replayed on a copy of it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            orgBit = bm.copy(Bitmap.Config.ARGB_8888, true);
            applyChanges();
        }
    }

    /**
     * Drops every cut and the pending outline. The shown image is rebuilt on the next
     * setImageBitmap.
     */
    public void clearAllChanges() {
        cutPaths.clear();
        cutInside.clear();
        curIndx = -1;
        drawingPath = null;
        pathIs = false;
        notifyListener();
    }

    /**
     * Cuts with the pending outline. Without one nothing changes. A new cut drops the redo
     * branch.
     */
    public void enableInsideCut(boolean inside) {
        if (drawingPath == null || !pathIs) {
            return;
        }
        while (cutPaths.size() > curIndx + 1) {
            cutPaths.remove(cutPaths.size() - 1);
            cutInside.remove(cutInside.size() - 1);
        }
        cutPaths.add(drawingPath);
        cutInside.add(inside);
        curIndx++;
        drawingPath = null;
        pathIs = false;
        applyChanges();
        notifyListener();
    }

    public void undoChange() {
        if (curIndx >= 0) {
            curIndx--;
            applyChanges();
            notifyListener();
        }
    }

    public void redoChange() {
        if (curIndx + 1 < cutPaths.size()) {
            curIndx++;
            applyChanges();
            notifyListener();
        }
    }

    private void notifyListener() {
        if (undoRedoListener != null) {
            undoRedoListener.enableUndo(curIndx >= 0, curIndx + 1);
            undoRedoListener.enableRedo(curIndx + 1 < cutPaths.size(), cutPaths.size() - (curIndx + 1));
        }
    }

    private void applyChanges() {
        if (orgBit == null) {
            return;
        }
        drawnBitmap = orgBit.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(drawnBitmap);
        for (int i = 0; i <= curIndx; i++) {
            Path cleared = new Path(cutPaths.get(i));
            cleared.setFillType(cutInside.get(i) ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
            canvas.drawPath(cleared, clearPaint);
        }
        super.setImageBitmap(drawnBitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode != 0 && drawingPath != null) {
            canvas.drawPath(drawingPath, outlinePaint);
        }
        if (mode != 0 && touching) {
            canvas.drawCircle(cursorX, cursorY, radius, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchClear || mode == 0) {
            return false;
        }
        cursorX = event.getX();
        cursorY = event.getY() - offset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                pathIs = false;
                drawingPath = new Path();
                drawingPath.moveTo(cursorX, cursorY);
                break;
            case MotionEvent.ACTION_MOVE:
                drawingPath.lineTo(cursorX, cursorY);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                drawingPath.lineTo(cursorX, cursorY);
                drawingPath.close();
                pathIs = true;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The count is the number of steps available in that direction.
     */
    public interface UndoRedoListener {
        void enableRedo(boolean enabled, int count);

        void enableUndo(boolean enabled, int count);
    }
}
