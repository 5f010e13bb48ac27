/*
 * A custom view that draws a rotatable focus band over an image and lets the user move its center,
 * turn it, and resize its inner and outer edges by touch. onTouchEvent hit-tests the rotated band
 * and its edges, sets one of several mode flags, and updates the shared centerX/centerY, rotation,
 * innerRadius and outerRadius. onDraw rebuilds a composite in which the source bitmap is cut away
 * inside a soft-edged band, pushes it into the target ImageView, and then draws green guide
 * outlines at the same angle. setValuesOnCanvas must supply the bitmap, target view and radii
 * before the first draw. After each gesture the guides fade out over two seconds.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawerRectView extends View {
    Context context;

    ImageView targetView;

    Paint fillPaint;
    Paint strokePaint;
    Paint dashPaint;

    /**
     * drawBuffer is allocated at view size in onSizeChanged; sourceBitmap is the image that
     * loadBitmapForFocusEffectForSeek cuts the band out of.
     */
    Bitmap drawBuffer,sourceBitmap;
    ValueAnimator animator;

    /**
     * When true, onDraw draws the center handle and both band outlines; no method here assigns it.
     */
    boolean showCircle = true;

    /**rotation initialise*/
    double rotation = 0;
    /**
     * Set on touch-down inside the outer band, so that ACTION_MOVE recomputes rotation from the
     * finger's angle around the center.
     */
    boolean rotating = false ;
    /**
     * Difference between the band's angle and the finger's angle at touch-down, added back on each
     * move so the band turns by the finger's change instead of jumping to it.
     */
    double angleOffset = 0;
    boolean firstDraw  = true ;
    /**move center of draw*/
    boolean movingCenter = false;

    /**center drawing*/
    float centerX= 0, centerY = 0;
    /**
     * Makes onDraw draw the inner outline while the band is being turned; ACTION_UP clears it.
     */
    boolean drawingRotation = false;
    double startAngle = 0;

    /**
     * Edge-drag modes. Each edge hit-test block in ACTION_DOWN sets its own flag and clears the
     * other three, and ACTION_UP clears all four.
     */
    boolean draggingBigBottom = false;
    boolean draggingBigUp = false;
    boolean draggingSmallBottom = false;
    boolean draggingSmallUp = false;

    /**
     * Distances from the center to the outer and inner band edges, measured across the band; the
     * inner edge stays at least 15 and the outer at least innerRadius + 30 while dragging.
     */
    int outerRadius ;
    int innerRadius;
    /**
     * blurRadius is recomputed on every composite from the edge gap; maxBlur only matters when
     * that gap is 0.
     */
    float blurRadius, maxBlur;
    /**touch values*/
    double savedRotation = 0;
    float touchX = 0, touchY = 0;


    /**
     * Length of the view's diagonal, used to stretch every band rectangle well past both side
     * edges so a rotated band still spans across the view.
     */
    double diagonal = 0;

    /**
     * Upper limit for outerRadius: the larger half-dimension minus 10dp, e.g. 1080x1920 px at
     * density 3 gives 960 - 30 = 930.
     */
    int maxRadius ;
    public DrawerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.MITER);


        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.GREEN);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.MITER);
        // Dashes 5 px on, 5 px off, starting 1 px into the pattern; used only for the outer band
        // outline.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));

        // All three paints share a 3dp stroke width so the outlines and handle match.
        int strokeWidth = PhotoBlurConstant.dpToPx(context,3);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeWidth(strokeWidth);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setAlpha(255);

        // Before the first layout, getWidth() and getHeight() return 0, so the center and
        // maxRadius start from 0 here and onSizeChanged replaces them once the view has a size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;


        int requiredWidthOrHeight;
        int widthHalf = getWidth() / 2;
        int heightHalf = getHeight() / 2;
        int maxDefault = PhotoBlurConstant.dpToPx(context,10);
        if (widthHalf > heightHalf) {
            requiredWidthOrHeight = widthHalf - maxDefault;
        } else {
            requiredWidthOrHeight = heightHalf - maxDefault;
        }
        maxRadius = requiredWidthOrHeight;
    }

    /**
     * Tests whether a touch point lies in the whole outer band or in a 20dp-tall strip centered on
     * one of its edges, with the shape rotated the same way onDraw draws it.
     */
    private boolean checkBigRectTouchContain(float mX, float mY, String mWhichLine)
    {

        Path path1 = new Path();
        Region region = new Region();

        // "CheckBigRact" selects the whole outer band and "CheckBigUpRact" the strip around the
        // top outer edge; any other string selects the strip around the bottom outer edge. Each
        // rectangle runs from -(diagonal - width) to diagonal + (diagonal - width), e.g. -1122 to
        // 3324 for a 1080x1920 view.
        if(mWhichLine.equals("CheckBigRact"))
            path1.addRect(-((int) diagonal - getWidth()), centerY-outerRadius, (int) diagonal + ((int) diagonal - getWidth()), centerY+outerRadius, Path.Direction.CW);
        else if(mWhichLine.equals("CheckBigUpRact"))
            path1.addRect(-((int) diagonal - getWidth()), centerY-outerRadius-PhotoBlurConstant.dpToPx(context,10), (int) diagonal + ((int) diagonal - getWidth()), centerY-outerRadius+PhotoBlurConstant.dpToPx(context,10), Path.Direction.CW);
        else
            path1.addRect(-((int) diagonal - getWidth()), centerY+outerRadius-PhotoBlurConstant.dpToPx(context,10), (int) diagonal + ((int) diagonal - getWidth()), centerY+outerRadius+PhotoBlurConstant.dpToPx(context,10), Path.Direction.CW);


        Matrix matrix = new Matrix();
        path1.computeBounds(new RectF(), true);
        // Rotating by -rotation around the current center matches canvas.rotate in onDraw, so the
        // hit area sits where the outline is drawn.
        matrix.postRotate(-(int) rotation, centerX, centerY);
        path1.transform(matrix);


        RectF rectF = new RectF();
        path1.computeBounds(rectF, true);
        // Region.setPath needs a clip region; the path's own rotated bounds keep the whole shape,
        // and the touch point is truncated to whole pixels before the test.
        region.setPath(path1, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        if (region.contains((int) mX, (int) mY)) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * Same rotated hit test as above, but for 20dp strips around the inner edges:
     * "CheckSmallUpRact" picks the top edge, and any other string picks the bottom edge.
     */
    private boolean checkRectTouchContain(float mX, float mY, String mWhichLine)
    {

        Path path1 = new Path();
        Region region = new Region();

        if(mWhichLine.equals("CheckSmallUpRact"))
            path1.addRect(-((int) diagonal - getWidth()), centerY-innerRadius-PhotoBlurConstant.dpToPx(context,10), (int) diagonal + ((int) diagonal - getWidth()), centerY-innerRadius+PhotoBlurConstant.dpToPx(context, 10), Path.Direction.CW);
        else
            path1.addRect(-((int) diagonal - getWidth()), centerY+innerRadius-PhotoBlurConstant.dpToPx(context, 10), (int) diagonal + ((int) diagonal - getWidth()), centerY+innerRadius+PhotoBlurConstant.dpToPx(context, 10), Path.Direction.CW);


        Matrix matrix = new Matrix();
        path1.computeBounds(new RectF(), true);
        matrix.postRotate(-(int) rotation, centerX, centerY);
        path1.transform(matrix);


        RectF rectF = new RectF();
        path1.computeBounds(rectF, true);
        region.setPath(path1, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        if (region.contains((int) mX, (int) mY)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a new bitmap the size of sourceBitmap, cuts a blurred band out of it, and sets the
     * result on targetView. The band uses view coordinates (centerX, centerY, diagonal, getWidth)
     * on the bitmap's canvas, so it lines up with the view only when both share a pixel scale.
     */
    private Bitmap loadBitmapForFocusEffectForSeek(int degrees) {
        int gap = this.outerRadius - this.innerRadius;
        // The soft edge width follows the gap between the edges: outer 80 and inner 20 give a blur
        // radius of 60; with no gap, maxBlur / 10 is used so the mask filter still gets a nonzero
        // radius.
        this.blurRadius = gap != 0 ? gap : this.maxBlur / 10.0f;
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        paint2.setAntiAlias(true);
        Bitmap composite = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);
        Path path = new Path();
        canvas.save();
        if (degrees != 0) {
            canvas.rotate(-degrees, this.centerX, this.centerY);
        }
        path.addRect(-((int) this.diagonal - getWidth()), this.centerY - this.outerRadius, (int) this.diagonal + ((int) this.diagonal - getWidth()), this.centerY + this.outerRadius, Path.Direction.CW);
        // The filled band is drawn with a NORMAL blur mask, so its alpha fades out past the band
        // edges instead of stopping sharply.
        canvas.drawPath(path, paint2);
        canvas.restore();
        // SRC_OUT keeps the source only where nothing was drawn yet, so source pixels inside the
        // band become transparent and fade back in across the blurred edges.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint2.setMaskFilter(null);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint2);
        this.targetView.setImageBitmap(composite);
        // The composite goes to targetView; the value returned is the unchanged source, and the
        // callers here ignore it.
        return sourceBitmap;
    }

    /**
     * No-op listener attached to the fade animator.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationStart(Animator animator) {
        }

        EmptyAnimatorListener() {
        }
    }

    /**
     * Applies the animator's current int alpha to all three guide paints and redraws; the cast
     * works because the animator is built with ofInt.
     */
    class AlphaAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public void onAnimationUpdate(ValueAnimator animation) {

            strokePaint.setAlpha((Integer) animation.getAnimatedValue());
            fillPaint.setAlpha((Integer) animation.getAnimatedValue());
            dashPaint.setAlpha((Integer) animation.getAnimatedValue());

            invalidate();
        }
    }
    /**
     * Fades the guides from fully opaque to invisible over 2000 ms; a new touch-down cancels it
     * and restores alpha 255.
     */
    private void valueAnimaterCallNow() {
        animator = ValueAnimator.ofInt(255, 0);
        animator.setDuration(2000);
        animator.addUpdateListener(new AlphaAnimatorUpdateListener());
        animator.start();
        animator.addListener(new EmptyAnimatorListener());
    }
    /**
     * Checks whether the point lies within 0.001 of the line through A and B, using
     * slope-intercept form. When xA equals xB, the slope is infinite or NaN, so the comparison
     * fails and the method returns false.
     */
    public boolean isPointOnLine(float xA, float yA, float xB, float yB, PointF pointF) {
        return Math.abs(pointF.y - ((((yB - yA) / (xB - xA)) * pointF.x) + (yA - ((yB - yA) / (xB - xA)) * xA))) < 1.0E-3f;
    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Both branches rebuild the composite and request another frame; the only difference is
        // that the first pass clears firstDraw. This dereferences sourceBitmap and targetView, so
        // setValuesOnCanvas must have run first.
        if (this.movingCenter || !this.firstDraw) {
            loadBitmapForFocusEffectForSeek((int) this.rotation);
            invalidate();
        } else {
            loadBitmapForFocusEffectForSeek((int) this.rotation);
            invalidate();
            this.firstDraw = false;

        }

        /**rotation*/
        if (this.drawingRotation) {
            // Each guide is drawn on a canvas turned by -rotation around the center, the same
            // transform the hit tests and the composite use.
            canvas.save();
            canvas.rotate(-((int) this.rotation), this.centerX, this.centerY);
            canvas.drawRect(new Rect(-((int) this.diagonal - getWidth()), (int) (this.centerY - this.innerRadius), (int) this.diagonal + ((int) this.diagonal - getWidth()), (int) (this.centerY + this.innerRadius)), this.strokePaint);
            canvas.restore();
            loadBitmapForFocusEffectForSeek((int) this.rotation);
        }

        /**small up or bottom*/
        if (this.draggingSmallUp || this.draggingSmallBottom) {
            canvas.save();
            canvas.rotate(-((int) this.rotation), this.centerX, this.centerY);
            canvas.drawRect(new Rect(-((int) this.diagonal - getWidth()), (int) (this.centerY - this.innerRadius), (int) this.diagonal + ((int) this.diagonal - getWidth()), (int) (this.centerY + this.innerRadius)), this.strokePaint);
            canvas.restore();

           loadBitmapForFocusEffectForSeek((int) this.rotation);
        }
        /**big up or bottom*/
        if (this.draggingBigUp || this.draggingBigBottom) {
            canvas.save();
            canvas.rotate(-((int) this.rotation), this.centerX, this.centerY);
            canvas.drawRect(new Rect(-((int) this.diagonal - getWidth()), (int) (this.centerY - this.innerRadius), (int) this.diagonal + ((int) this.diagonal - getWidth()), (int) (this.centerY + this.innerRadius)), this.strokePaint);
            canvas.restore();

            loadBitmapForFocusEffectForSeek((int) this.rotation);
        }


        /**circle*/
        if (this.showCircle) {
            // The filled 10dp circle is the handle that a touch near the center grabs to move the
            // band.
            canvas.drawCircle(this.centerX, this.centerY, (float) PhotoBlurConstant.dpToPx(context,10), this.fillPaint);
            canvas.save();
            canvas.rotate(-((int) this.rotation), this.centerX, this.centerY);
            canvas.drawRect(new Rect(-((int) this.diagonal - getWidth()), (int) (this.centerY - this.innerRadius), (int) this.diagonal + ((int) this.diagonal - getWidth()), (int) (this.centerY + this.innerRadius)), this.strokePaint);
            // The outer band is dashed to set it apart from the solid inner outline.
            canvas.drawRect(new Rect(-((int) this.diagonal - getWidth()), (int) (this.centerY - this.outerRadius), (int) this.diagonal + ((int) this.diagonal - getWidth()), (int) (this.centerY + this.outerRadius)), this.dashPaint);
            canvas.restore();
        }


    }

    /**
     * Recomputes every size-dependent value from the laid-out size, and resets the center to the
     * middle of the view on each resize.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.drawBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;

        // Example: 1080x1920 gives a diagonal of about 2202.9, cast to 2202 where rectangles use
        // it.
        diagonal = Math.sqrt(Math.pow(getWidth(), 2.0d) + Math.pow(getHeight(), 2.0d));

        int requiredWidthOrHeight;
        int widthHalf = getWidth() / 2;
        int heightHalf = getHeight() / 2;
        if (widthHalf > heightHalf) {
            requiredWidthOrHeight = widthHalf - PhotoBlurConstant.dpToPx(context, 10);
        } else {
            requiredWidthOrHeight = heightHalf - PhotoBlurConstant.dpToPx(context, 10);
        }
        this.maxRadius = requiredWidthOrHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are stored first because every branch below and the hit tests read
        // them.
        this.touchX = event.getX();
        this.touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a running fade and makes the guides fully opaque again, so a new gesture
                // always starts with visible outlines.
                if (this.animator != null) {
                    this.animator.cancel();
                }
                this.strokePaint.setAlpha(255);
                this.fillPaint.setAlpha(255);
                this.dashPaint.setAlpha(255);
                // Straight-line distance from the center picks between the center handle and the
                // band hit tests; with 10dp = 30 px, any touch closer than 55 px counts as
                // grabbing the center.
                float dx = this.touchX - this.centerX;
                float dy = this.touchY - this.centerY;
                double radious = Math.sqrt((dx * dx) + (dy * dy));
                // touch inside the ring around the center handle starts moving the center
                if (!(radious <= ((double) (25 - PhotoBlurConstant.dpToPx(context, 10)))) && !(radious >= ((double) (PhotoBlurConstant.dpToPx(context, 10) + 25)))) {
                    // The touch first moves the center along one axis only. If the band is near
                    // horizontal (rotation within 25 degrees of 0 or 180), centerY follows the
                    // touch; otherwise centerX does. E.g. rotation 0 sets centerY, and rotation 90
                    // or -90 sets centerX.
                    if(this.rotation <= -155.0d || this.rotation >= -25.0d){
                        if(this.rotation <= 25.0d || this.rotation >= 155.0d){
                            this.centerY = this.touchY;
                        }else{
                            this.centerX = this.touchX;
                        }
                    }else{
                        this.centerX = this.touchX;
                    }
                    this.movingCenter = true;
                    this.draggingSmallUp = false;
                    this.draggingSmallBottom = false;
                    this.draggingBigUp = false;

                    this.draggingBigBottom = false;
                } else {
                    if(checkBigRectTouchContain(this.touchX,this.touchY,"CheckBigRact")){
                        this.movingCenter = false;
                        this.rotating = true;
                        this.drawingRotation = true;
                        this.draggingSmallUp = false;
                        invalidate();
                    }
                }

                // The edge checks run after the band check and in this fixed order, so a later
                // match overrides earlier flags. A touch in both the inner top strip and the band
                // ends in small-up mode, and one also in the outer top strip ends in big-up mode.
                if(checkRectTouchContain(this.touchX,this.touchY,"CheckSmallUpRact")){
                    this.movingCenter = false;
                    this.rotating = false;
                    this.drawingRotation = false;
                    this.draggingSmallUp = true;
                    this.draggingSmallBottom = false;

                    this.draggingBigUp = false;
                    this.draggingBigBottom = false;

                    invalidate();
                }
                if(checkRectTouchContain(this.touchX,this.touchY,"CheckSmallBottomRact")){
                    this.movingCenter = false;
                    this.rotating = false;
                    this.drawingRotation = false;
                    this.draggingSmallUp = false;
                    this.draggingSmallBottom = true;
                    this.draggingBigUp = false;
                    this.draggingBigBottom = false;
                    invalidate();
                }
                if(checkBigRectTouchContain(this.touchX,this.touchY,"CheckBigUpRact")){
                    this.movingCenter = false;
                    this.rotating = false;
                    this.drawingRotation = false;
                    this.draggingSmallUp = false;
                    this.draggingSmallBottom = false;
                    this.draggingBigUp = true;
                    this.draggingBigBottom = false;
                    invalidate();
                }

                if(checkBigRectTouchContain(this.touchX,this.touchY,"CheckBigBottomRact")){

                    this.movingCenter = false;
                    this.rotating = false;
                    this.drawingRotation = false;
                    this.draggingSmallUp = false;
                    this.draggingSmallBottom = false;
                    this.draggingBigUp = false;
                    this.draggingBigBottom = true;
                    invalidate();
                }

                this.savedRotation = this.rotation;
                // The finger's angle around the center, in degrees, with the y difference flipped
                // so angles grow counterclockwise on screen; the range is -180 to 180.
                this.startAngle = Math.atan2(this.centerY - event.getY(), event.getX() - this.centerX) * 180.0d / Math.PI;
                // Example: rotation 30 and a touch at 60 degrees give an offset of -30; moving the
                // finger to 90 degrees then sets rotation to 60.
                this.angleOffset = this.savedRotation - this.startAngle;
                break;
            case MotionEvent.ACTION_MOVE:


                // Every move restores full alpha, so the guides stay opaque while the finger is
                // down.
                this.strokePaint.setAlpha(255);
                this.fillPaint.setAlpha(255);
                this.dashPaint.setAlpha(255);
                if (this.movingCenter) {
                    // The center follows the finger only inside a margin (25 px top, 20 px right
                    // and bottom, 5 px left); outside it, the center stays where it was.
                    if (this.touchY > 25 && this.touchY < getHeight() - 20) {
                        if (this.touchX > 5 && this.touchX < getWidth() - 20) {
                            this.centerX = this.touchX;
                            this.centerY = this.touchY;
                            loadBitmapForFocusEffectForSeek((int) this.rotation);
                            invalidate();
                        }
                    }
                }

                if (this.rotating) {
                    this.rotation = Math.atan2(this.centerY - event.getY(), event.getX() - this.centerX) * 180.0d / Math.PI;
                    Log.e("angle is", this.rotation + " ," + this.angleOffset);
                    // Without the offset, the band would snap to the finger's angle on the first
                    // move.
                    this.rotation += this.angleOffset;
                    this.drawingRotation = true;
                    invalidate();
                }





                if(this.draggingSmallUp){
                    // Projects the touch onto the band's normal: the distance from the center
                    // times the sine of the angle relative to the band, with rotation turned from
                    // degrees to radians. At rotation 0, a touch 100 px straight above the center
                    // gives dy -100, atan2 -pi/2, sine 1, so the distance is 100.
                    int distance = (int) ((Math.sqrt(((this.touchX - this.centerX) * (this.touchX - this.centerX)) + ((this.touchY - this.centerY) * (this.touchY - this.centerY))) * Math.sin(-((this.rotation / 57.29577951308232d) + Math.atan2(this.touchY - this.centerY, this.touchX - this.centerX)))));
                    // The inner edge stays in [15, outerRadius - 30): below 15 it clamps to 15,
                    // and at or above the upper bound the radius is left unchanged.
                    if (distance < 15 || distance >= this.outerRadius - 30) {
                        if(distance>=15) {
                            Log.e("radious nowC", "" + this.innerRadius);
                        }else{
                            Log.e("radious nowB", "" + this.innerRadius);
                            this.innerRadius = 15;
                            invalidate();
                        }

                    } else {
                        this.innerRadius = distance;
                        Log.e("radious nowA", "" + this.innerRadius);
                        invalidate();
                    }

                }
                if(this.draggingSmallBottom){
                    // Same projection with the sign flipped for the lower edge: at rotation 0, a
                    // touch 100 px below the center gives 100, and one above it gives a negative
                    // value that clamps to 15.
                    int distance = (int) ((Math.sqrt(((this.touchX - this.centerX) * (this.touchX - this.centerX)) + ((this.touchY - this.centerY) * (this.touchY - this.centerY))) * Math.sin((this.rotation / 57.29577951308232d) + Math.atan2(this.touchY - this.centerY, this.touchX - this.centerX))));
                    if (distance >= 15 && distance < this.outerRadius - 30) {
                        this.innerRadius = distance;
                        Log.e("radious nowA", "" + this.innerRadius);
                        invalidate();
                    } else {
                        if(distance>=15) {
                            Log.e("radious nowC", "" + this.innerRadius);
                        }else{
                            Log.e("radious nowB", "" + this.innerRadius);
                            this.innerRadius = 15;
                            invalidate();
                        }
                    }
                }

                if(this.draggingBigUp){
                    // The outer edge stays at least innerRadius + 30 from the center; a projected
                    // distance above maxRadius leaves outerRadius unchanged instead of clamping.
                    int distance = (int) ((Math.sqrt(((this.touchX - this.centerX) * (this.touchX - this.centerX)) + ((this.touchY - this.centerY) * (this.touchY - this.centerY))) * Math.sin(-((this.rotation / 57.29577951308232d) + Math.atan2(this.touchY - this.centerY, this.touchX - this.centerX)))));
                    if (distance < this.innerRadius + 30 || distance > this.maxRadius) {
                        if (distance < this.innerRadius + 30) {
                            this.outerRadius = this.innerRadius + 30;
                            invalidate();
                        }
                    } else {
                        this.outerRadius = distance;
                        invalidate();
                    }

                }
                if(this.draggingBigBottom){
                    int distance = (int) ((Math.sqrt(((this.touchX - this.centerX) * (this.touchX - this.centerX)) + ((this.touchY - this.centerY) * (this.touchY - this.centerY))) * Math.sin((this.rotation / 57.29577951308232d) + Math.atan2(this.touchY - this.centerY, this.touchX - this.centerX))));
                    // Like the upper edge, the outer radius stays within [innerRadius + 30,
                    // maxRadius]; here a value above maxRadius clamps to it.
                    if (distance < this.innerRadius + 30 || distance > this.maxRadius) {
                        if (distance < this.innerRadius + 30) {
                            this.outerRadius = this.innerRadius + 30;
                        } else {
                            this.outerRadius = this.maxRadius;
                        }
                    } else {
                        this.outerRadius = distance;
                    }
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                // On release, the center takes the final touch position only if it lies inside the
                // same margin used while moving.
                if (this.movingCenter) {
                    this.movingCenter = false;
                    if (this.touchY > 25 && this.touchY < getHeight() - 20) {
                        if (this.touchX > 5 && this.touchX < getWidth() - 20) {
                            this.movingCenter = false;
                            this.centerX = this.touchX;
                            this.centerY = this.touchY;
                        }
                    }
                }
                if (this.rotating) {
                    this.drawingRotation = false;

                    this.rotating = false;
                }

                if(this.draggingSmallUp) {

                    this.draggingSmallUp = false;
                }

                if(this.draggingSmallBottom){

                    this.draggingSmallBottom = false;
                }

                if(this.draggingBigUp){
                    this.draggingBigUp = false;
                }
                if(this.draggingBigBottom){
                    this.draggingBigBottom = false;
                }

                // Every release starts the two-second fade, whichever mode the gesture was in.
                valueAnimaterCallNow();
                break;
        }
        return true;
    }

    /**
     * Supplies everything onDraw needs: the inner radius, the image to cut, the view that shows
     * the result, and the blur settings. The outer edge starts 20dp beyond the inner one.
     */
    public void setValuesOnCanvas(int mRadius, Bitmap mSourceBitmap, ImageView mTargetView, float mBlurRadius, float mMaxBlur) {
        this.innerRadius = mRadius;
        this.outerRadius = mRadius + PhotoBlurConstant.dpToPx(context, 20);
        this.sourceBitmap = mSourceBitmap;
        this.targetView = mTargetView;
        this.blurRadius = mBlurRadius;
        this.maxBlur = mMaxBlur;
        invalidate();
    }

    /**
     * Swaps only the source image and keeps the band's geometry, target view and blur settings.
     */
    public void setValuesOnCanvas1(Bitmap mSourceBitmap) {
        this.sourceBitmap = mSourceBitmap;
        invalidate();
    }
}
