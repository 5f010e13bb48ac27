/*
 * An image view whose picture the user erases by finger, with undo and redo of whole strokes.
 * setImageBitmap keeps a mutable copy of the given picture as the base and shows a second bitmap,
 * drawnBitmap, that a canvas draws into. Each stroke is a path traced from touch down to touch up
 * and drawn with a CLEAR paint, which makes the covered pixels transparent. Undo and redo rebuild
 * drawnBitmap from the base by replaying stored strokes and report counts to an UndoRedoListener.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class DrawerBlurEraserView extends ImageView {

    Bitmap drawnBitmap;
    Canvas drawCanvas;
    /**
     * The CLEAR transfer mode sets covered pixels to fully transparent, whatever the paint's color
     * or alpha.
     */
    Paint eraserPaint;
    Paint cursorPaint;
    Bitmap overlayBitmap;
    ImageView overlayImageView;
    private Bitmap orgBit;
    /**
     * brushIndx, changesIndx and modeIndx run in parallel with one entry per stroke; curIndx is
     * the last applied stroke, -1 when none is applied, and entries after it are the ones redo can
     * restore.
     */
    private ArrayList<Integer> brushIndx;
    private UndoRedoListener undoRedoListener;
    int brushSize;
    private ArrayList<Path> changesIndx;
    private int curIndx;
    Path fullPath;
    int cursorX;
    int cursorY;
    boolean firstMove;
    boolean isDrawing;
    private ArrayList<Integer> modeIndx;
    Path currentPath;
    int touchX, touchY;
    Context context;

    public DrawerBlurEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushIndx = new ArrayList<>();
        brushSize = 5;
        this.changesIndx = new ArrayList<Path>();
        this.curIndx = -1;
        this.fullPath = new Path();
        this.cursorX = 0;
        this.cursorY = 0;
        this.firstMove = true;
        this.isDrawing = false;
        this.modeIndx = new ArrayList<Integer>();
        this.currentPath = new Path();
        this.touchX = 0;
        this.touchY = 0;
        this.context = context;
        this.cursorPaint = new Paint();
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setDither(true);
        this.cursorPaint.setColor(Color.GREEN);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), 1));
        this.eraserPaint = new Paint();
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setColor(0);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), this.brushSize));
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Drops every stroke after curIndx from all three lists, then reports curIndx+1 undoable
     * strokes and no redo. After a new stroke this removes the undone strokes it replaced; with
     * curIndx at -1 it empties the whole history.
     */
    private void clearNextChanges() {
        int indx = this.curIndx + 1;
        int size = this.changesIndx.size();
        Log.i("testings", " Curindx " + this.curIndx + " Size " + size);
        while (size > indx) {
            this.changesIndx.remove(indx);
            this.brushIndx.remove(indx);
            this.modeIndx.remove(indx);
            size = this.changesIndx.size();
        }
        if (this.undoRedoListener != null) {
            this.undoRedoListener.enableUndo(this.curIndx >= 0, this.curIndx + 1);
            this.undoRedoListener.enableRedo(false, this.modeIndx.size() - (this.curIndx + 1));
        }
    }

    /**
     * Empties the history only; pixels already erased in the bitmap stay erased, as the new base
     * that undo rebuilds from.
     */
    public void clearAllChanges() {
        this.curIndx = -1;
        clearNextChanges();
        setImageBitmap(this.drawnBitmap);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While a finger is down, the live path is drawn straight into drawnBitmap each frame and
        // a green circle marks the touch point; integer division makes a brush size of 5 give a
        // radius of 2 dp.
        if (this.isDrawing) {
            this.drawCanvas.drawPath(this.currentPath, this.eraserPaint);
            canvas.drawCircle(this.cursorX, this.cursorY, PhotoBlurConstant.dpToPx(this.context, this.brushSize / 2), this.cursorPaint);
        } else if (this.curIndx >= 0) {
            int i = 0;
            while (i <= this.curIndx) {
                this.currentPath = new Path(this.changesIndx.get(i));
                this.eraserPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), this.brushIndx.get(i)));
                this.drawCanvas.drawPath(this.currentPath, this.eraserPaint);
                this.currentPath.reset();
                i++;
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float[] point = new float[]{motionEvent.getX(), motionEvent.getY()};
        this.touchX = (int) motionEvent.getX();
        this.touchY = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isDrawing = true;
                // brushSize is read here, so a size change made during a stroke applies from the
                // next stroke.
                this.eraserPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), this.brushSize));
                this.firstMove = true;
                this.currentPath = new Path();
                this.currentPath.moveTo(this.touchX, this.touchY);
                this.fullPath.moveTo(this.touchX, this.touchY);
                break;
            case MotionEvent.ACTION_UP:
                this.fullPath.lineTo(this.touchX, this.touchY);
                this.currentPath.lineTo(this.touchX, this.touchY);
                // firstMove stays true through every move, so the cursor follows the finger; this
                // branch covers a tap with no move.
                if (this.firstMove) {
                    this.cursorX = (int) point[0];
                    this.cursorY = (int) point[1];
                    this.firstMove = false;
                }
                invalidate();
                // Inserts at curIndx+1, then clearNextChanges trims what follows. Example: strokes
                // [a,b,c] with two undone (curIndx 0); new stroke n gives [a,n,b,c], curIndx
                // becomes 1, and b and c are removed, leaving [a,n].
                this.changesIndx.add(this.curIndx + 1, new Path(this.currentPath));
                this.brushIndx.add(this.curIndx + 1, this.brushSize);
                this.currentPath.reset();
                this.curIndx++;
                this.isDrawing = false;
                this.modeIndx.add(this.curIndx + 1);
                clearNextChanges();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.firstMove) {
                    this.cursorX = (int) point[0];
                    this.cursorY = (int) point[1];
                }
                this.fullPath.lineTo(this.touchX, this.touchY);
                this.currentPath.lineTo(this.touchX, this.touchY);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Does nothing unless an undone stroke exists. Otherwise it rebuilds from the base, replays
     * strokes 0 through curIndx+1 and advances curIndx, turning redo off at the last stored
     * stroke; with three strokes and curIndx 1 it replays all three and leaves curIndx 2.
     */
    public void redoChange() {
        Log.e("redoChange", this.changesIndx.size() + "");
        if (this.curIndx + 1 < this.changesIndx.size()) {
            setImageBitmap(this.orgBit);
            for (int i = 0; i <= this.curIndx + 1; i++) {
                this.currentPath = new Path(this.changesIndx.get(i));
                this.eraserPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), this.brushIndx.get(i)));
                this.drawCanvas.drawPath(this.currentPath, this.eraserPaint);
                this.currentPath.reset();
            }
            this.curIndx++;
            if (this.undoRedoListener != null) {
                this.undoRedoListener.enableUndo(true, this.curIndx + 1);
                this.undoRedoListener.enableRedo(true, this.modeIndx.size() - (this.curIndx + 1));
            }
            if (this.curIndx + 1 >= this.changesIndx.size() && this.undoRedoListener != null) {
                this.undoRedoListener.enableRedo(false, this.modeIndx.size() - (this.curIndx + 1));
            }
        }
    }

    /**
     * Null is ignored. The base is a mutable ARGB_8888 copy, and strokes change only drawnBitmap,
     * so undo and redo calling this with orgBit restart from unerased pixels.
     */
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            this.orgBit = bm.copy(Bitmap.Config.ARGB_8888, true);
            this.drawnBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            this.drawCanvas = new Canvas(this.drawnBitmap);
            this.drawCanvas.drawBitmap(this.orgBit, 0.0f, 0.0f, null);
            super.setImageBitmap(this.drawnBitmap);
        }
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    /**
     * Stores the overlay references and the brush size; the new size takes effect at the next
     * touch down.
     */
    public void setValuesOnCanvas(Bitmap overlayBitmap, ImageView overlayImageView, float scale, int brushSize, int offset, boolean isZoomMode) {
        this.overlayBitmap = overlayBitmap;
        this.overlayImageView = overlayImageView;
        this.brushSize = brushSize;
        invalidate();
    }

    /**
     * Rebuilds from the base, replays strokes 0 to curIndx-1 and steps curIndx back. With three
     * strokes and curIndx 2 it replays two, leaves curIndx 1 and reports undo 2 and redo 1; undo
     * is disabled once curIndx reaches -1.
     */
    public void undoChange() {
        setImageBitmap(this.orgBit);
        Log.e("undoChange", this.curIndx + "");
        int i = this.curIndx;
        int j = 0;
        while (i > 0) {
            this.currentPath = new Path(this.changesIndx.get(j));
            this.eraserPaint.setStrokeWidth(PhotoBlurConstant.dpToPx(getContext(), this.brushIndx.get(j)));
            this.drawCanvas.drawPath(this.currentPath, this.eraserPaint);
            this.currentPath.reset();
            Log.i("testings", i + "  " + j + " " + String.valueOf(this.brushIndx.get(j)));
            i--;
            j++;
        }
        if (this.curIndx >= 0) {
            this.curIndx--;
            if (this.undoRedoListener != null) {
                this.undoRedoListener.enableUndo(true, this.curIndx + 1);
                this.undoRedoListener.enableRedo(true, this.modeIndx.size() - (this.curIndx + 1));
            }
            if (this.curIndx < 0 && this.undoRedoListener != null) {
                this.undoRedoListener.enableUndo(false, this.curIndx + 1);
            }
        }
    }

    /**
     * Receives whether undo and redo are possible and how many strokes each could step through.
     */
    public interface UndoRedoListener {
        void enableRedo(boolean enabled, int count);

        void enableUndo(boolean enabled, int count);
    }
}
