/*
 * Keeps the focus disc's centre and radii in fields that touch handling changes and onDraw reads.
 * Each onDraw first rebuilds the composite for targetView, then draws the handles on top.
 * setValuesOnCanvas must run before the first draw, because updateTarget reads sourceBitmap and
 * targetView. A touch picks one drag mode on down and applies it on each move. On up it starts a
 * two-second fade of the handle paints, and a new touch cancels that fade and restores full
 * opacity.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Circular focus, the round counterpart of DrawerRectView: the blurred sourceBitmap is pushed
 * into targetView with a clear disc of innerRadius around (centerX, centerY) that fades into the
 * blur towards outerRadius. Dragging the centre moves the disc, dragging its solid edge or its
 * dashed outer edge changes that radius.
 */
public class DrawerCircleView extends View {
    Context context;
    ImageView targetView;
    Paint fillPaint;
    Paint strokePaint;
    Paint dashPaint;
    Bitmap sourceBitmap;
    ValueAnimator animator;
    float centerX, centerY;
    int innerRadius, outerRadius;
    float blurRadius, maxBlur;
    boolean movingCenter, draggingInner, draggingOuter;

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int size = PhotoBlurConstant.dpToPx(context, 3);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(size);
        dashPaint = new Paint(strokePaint);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
    }

    /**
     * Pushes the composite into targetView: the source with a soft transparent disc cut out. Like
     * DrawerRectView, only onDraw calls it, so a hidden view never writes targetView.
     */
    private void updateTarget() {
        // The softness is the gap between the two radii; when the gap is zero or negative, it is a
        // tenth of maxBlur, but at least 1. For example, radii 100 and 160 give 60, and equal
        // radii with maxBlur 25 give 2.5.
        int edge = outerRadius - innerRadius;
        float softness = edge > 0 ? edge : Math.max(1.0f, maxBlur / 10.0f);
        Bitmap composite = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);
        Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
        disc.setMaskFilter(new BlurMaskFilter(softness, BlurMaskFilter.Blur.NORMAL));
        // Adds half the softness to the radius: with innerRadius 100 and softness 60 the circle
        // has radius 130, and the mask blurs its edge over about 60 pixels on each side.
        canvas.drawCircle(centerX, centerY, innerRadius + softness / 2, disc);
        Paint source = new Paint();
        // SRC_OUT keeps the source only where the disc left the bitmap transparent. The source
        // therefore shows outside the disc, is cleared inside it, and is partly transparent across
        // the blurred rim.
        source.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(sourceBitmap, 0, 0, source);
        targetView.setImageBitmap(composite);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change recentres the disc in the view and discards any position set by
        // dragging.
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTarget();
        // A 10dp dot marks the draggable centre, and the solid and dashed rings are the handles
        // for the inner and outer radii.
        canvas.drawCircle(centerX, centerY, PhotoBlurConstant.dpToPx(context, 10), fillPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);
        canvas.drawCircle(centerX, centerY, outerRadius, dashPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        int grip = PhotoBlurConstant.dpToPx(context, 15);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                setPaintAlpha(255);
                // The outer ring wins when both rings are within the 15dp grip, and a touch near
                // neither ring moves the centre. For example, with radii 100 and 120 and a 45px
                // grip, a touch at distance 110 grabs the outer ring.
                draggingOuter = Math.abs(distance - outerRadius) < grip;
                draggingInner = !draggingOuter && Math.abs(distance - innerRadius) < grip;
                movingCenter = !draggingOuter && !draggingInner;
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingCenter) {
                    // Keeps the centre inside the view's bounds.
                    centerX = Math.max(0, Math.min(x, getWidth()));
                    centerY = Math.max(0, Math.min(y, getHeight()));
                } else if (draggingInner) {
                    // Clamps the radius between 15 and outerRadius - 30 pixels, with 15 taking
                    // precedence: with an outer radius of 100, dragging to 90 gives 70 and
                    // dragging to 5 gives 15.
                    innerRadius = (int) Math.max(15, Math.min(distance, outerRadius - 30));
                } else if (draggingOuter) {
                    // The outer radius has no upper limit but stays at least 30 pixels beyond the
                    // inner one.
                    outerRadius = (int) Math.max(distance, innerRadius + 30);
                }
                break;
            case MotionEvent.ACTION_UP:
                movingCenter = draggingInner = draggingOuter = false;
                // Fades the handles from opaque to invisible over 2000 ms, and each step goes
                // through setPaintAlpha.
                animator = ValueAnimator.ofInt(255, 0);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setPaintAlpha((Integer) animation.getAnimatedValue());
                    }
                });
                animator.start();
                break;
        }
        // Every event redraws, including actions not handled above, and each redraw also rebuilds
        // the composite.
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private void setPaintAlpha(int alpha) {
        strokePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        dashPaint.setAlpha(alpha);
        // Invalidating makes each fade step visible, and it also reruns updateTarget on the next
        // draw.
        invalidate();
    }

    /**
     * The outer edge starts 20dp beyond the inner radius.
     */
    public void setValuesOnCanvas(int mRadius, Bitmap mSourceBitmap, ImageView mTargetView, float mBlurRadius, float mMaxBlur) {
        this.innerRadius = mRadius;
        this.outerRadius = mRadius + PhotoBlurConstant.dpToPx(context, 20);
        this.sourceBitmap = mSourceBitmap;
        this.targetView = mTargetView;
        this.blurRadius = mBlurRadius;
        // maxBlur matters only when the two radii coincide, where it sets updateTarget's fallback
        // softness.
        this.maxBlur = mMaxBlur;
        invalidate();
    }

    /**
     * Replaces only the source image; centre, radii and target view are kept.
     */
    public void setValuesOnCanvas1(Bitmap mSourceBitmap) {
        this.sourceBitmap = mSourceBitmap;
        // The redraw rebuilds the composite from the new source, using the current disc.
        invalidate();
    }
}
