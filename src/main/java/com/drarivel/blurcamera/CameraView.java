/*
 * Renders a blurred and color-adjusted image with OpenGL ES 2 on the render thread, from one of
 * three sources: a still bitmap, a looping video or the live camera preview. onDrawFrame prefers a
 * bitmap, then video, then the camera. It copies the source into framebufferA at the frame's size,
 * runs eight alternating horizontal and vertical blur passes between the two offscreen buffers,
 * and applies a saturation matrix. It can hand a read-back bitmap to a one-shot callback, then
 * draws framebufferB's texture letterboxed into the view. The UI thread chooses the source through
 * setBitmap, playVideo, openCamera and closeCamera, and video state is shared with the render
 * thread under the object's lock. onSurfaceCreated rebuilds every program, buffer and texture for
 * each new GL context.
 */
package com.drarivel.blurcamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.garvobex.BitmapCallback;
import com.garvobex.CameraErrorDialog;
import com.garvobex.OffscreenBuffer;
import com.garvobex.ShaderProgram;
import com.garvobex.StripMesh;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Longest side, in pixels, that setBitmap allows while scaleLargeBitmaps is on; larger bitmaps
     * are shrunk to fit it.
     */
    public static long maxBitmapSize = 1280;
    MediaPlayer mediaPlayer;
    Surface surface;
    /**
     * Divided by 8 in applyBlur to give the base sample offset of each pass.
     */
    public float blurRadius;
    BitmapCallback bitmapCallback;
    Camera camera;
    ShaderProgram cameraProgram;
    int cameraTextureId;
    /**
     * -1 makes openCamera pick the first back-facing camera; 1 opens a front-facing camera, and
     * every other value opens a back-facing one.
     */
    public int cameraId;
    SurfaceTexture cameraSurfaceTexture;
    /**
     * Set when a new bitmap arrives or a new GL context is made, and cleared once the bitmap is in
     * bitmapTextureId.
     */
    boolean bitmapDirty;
    /**
     * In degrees, from 0 to 359 once updateDisplayRotation has run; it starts at 180.
     */
    public int displayRotation;
    /**
     * Quarter turns added by the rotate control in camera mode, on top of displayRotation.
     */
    public int rotationOffset;
    /**
     * When set, each blur pass first waits for all earlier GL work to finish.
     */
    public boolean debugFlush;
    /**
     * Size in pixels of the frame being drawn. onDrawFrame rewrites it from the bitmap, the fixed
     * video size or the camera preview.
     */
    int frameHeight;
    int frameWidth;
    /**
     * Set only by onSurfaceCreated; until then uploadBitmapTexture does nothing.
     */
    boolean glReady;
    public boolean scaleLargeBitmaps;
    /**
     * offsetZ and offsetY are passed unchanged to the blur program as its z and y uniforms.
     */
    public float offsetZ;
    public float offsetY;
    ShaderProgram finalProgram;
    /**
     * The bitmap exactly as given to setBitmap, before any downscaling; sourceBitmap holds what is
     * drawn.
     */
    public Bitmap originalBitmap;
    ShaderProgram quadCopyProgram;
    ShaderProgram blurProgram;
    StripMesh stripMesh = new StripMesh();
    /**
     * Multiplied by 1.25 to give the saturation factor in onDrawFrame: 0.8 leaves colors unchanged
     * and 0 gives grey.
     */
    public float blurStrength;
    int bitmapTextureId;
    OffscreenBuffer framebufferA;
    OffscreenBuffer framebufferB;
    public Bitmap sourceBitmap;
    double time;
    ShaderProgram flipCopyProgram;

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.glReady = false;
        this.cameraId = -1;
        this.bitmapDirty = false;
        this.sourceBitmap = null;
        this.originalBitmap = null;
        this.bitmapTextureId = -1;
        this.scaleLargeBitmaps = true;
        this.debugFlush = false;
        this.displayRotation = 180;
        this.time = System.currentTimeMillis() * 0.001d;
        // Requests an OpenGL ES 2 context, which the GLES20 calls need; it has to come before
        // setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only on requestRender. Video and camera switch to drawing continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    // Reads the framebuffer, swaps the red and blue channels and flips the rows vertically.
    static Bitmap readPixels(int x, int y, int width, int height) {
        int[] pixels = new int[width * (y + height)];
        int[] flipped = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        // Reading starts at row 0, so the buffer holds width*(y+height) ints.
        GLES20.glReadPixels(x, 0, width, y + height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        y = 0;
        x = 0;
        // y walks the source rows and x counts the same rows for the flip, so source row 0 lands
        // in row height-1.
        while (y < height) {
            int column = 0;
            while (column < width) {
                int pixel = pixels[y * width + column];
                int row = height - x - 1;
                // Keeps alpha and green and swaps the lowest and third bytes, so 0x11223344
                // becomes 0x11443322. The mask after >> drops the sign bits that the arithmetic
                // shift brings in.
                flipped[row * width + column] = (0xFF00FF00 & pixel | (pixel << 16 & 0xFF0000) | pixel >> 16 & 0xFF);
                column += 1;
            }
            y += 1;
            x += 1;
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Stretches to exactly width by height, so the aspect ratio is kept only if the caller passes
     * proportional sizes. filter turns on bilinear filtering.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        Log.i("createScaledBitmap2", width + " " + height);
        Matrix matrix = new Matrix();
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bitmap, matrix, paint);
        return scaled;
    }

    private int findBackFacingCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        int i = 0;
        while (i < numberOfCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            // Returns -1 when no camera matches.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private int findFrontFacingCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        int i = 0;
        while (i < numberOfCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns true when a video supplies this frame, after latching its newest frame and switching
     * to continuous drawing.
     */
    private boolean updateVideoTexture() {
        // The lock is shared with playVideo and releaseMedia, so the player cannot be released
        // while its surface is being attached here.
        synchronized (this) {
            if (this.mediaPlayer == null) {
                return false;
            }
            // The surface is built once for each player and texture. releaseMedia and
            // onSurfaceCreated clear it so that the next frame attaches it again.
            if (this.surface == null) {
                this.surface = new Surface(cameraSurfaceTexture);
                this.mediaPlayer.setSurface(this.surface);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            }
            // Latches the newest video frame into cameraTextureId; this has to run on the GL
            // thread.
            cameraSurfaceTexture.updateTexImage();
            // The frame size is fixed at 640x360 whatever the video's own size.
            this.frameWidth = 640;
            this.frameHeight = 360;
            setRenderMode(RENDERMODE_CONTINUOUSLY);
            return true;
        }
    }

    /**
     * Eight ping-pong passes, an even count, so the result ends in framebufferA, where
     * finalProgram reads it. With blurRadius 16 on 1280x720, step=2: horizontal offsets are 0.14
     * then 1.125, vertical offsets 0.25 then 2.
     */
    void applyBlur() {
        blurProgram.use();
        blurProgram.setFloat("y", this.offsetY);
        blurProgram.setFloat("z", this.offsetZ);
        float step = this.blurRadius / 8.0f;
        // Horizontal offsets are scaled by the frame's aspect ratio
        float horizontalStep = step / this.frameWidth * this.frameHeight;
        blurPass(this.framebufferA, this.framebufferB, horizontalStep / 8.0f, 0.0f);
        blurPass(this.framebufferB, this.framebufferA, horizontalStep, 0.0f);
        blurPass(this.framebufferA, this.framebufferB, 0.0f, step / 8.0f);
        blurPass(this.framebufferB, this.framebufferA, 0.0f, step);
        blurPass(this.framebufferA, this.framebufferB, horizontalStep / 8.0f, 0.0f);
        blurPass(this.framebufferB, this.framebufferA, horizontalStep, 0.0f);
        blurPass(this.framebufferA, this.framebufferB, 0.0f, step / 8.0f);
        blurPass(this.framebufferB, this.framebufferA, 0.0f, step);
    }

    /**
     * Samples the source buffer's texture with offset (dx, dy). The target buffer is sized to the
     * frame before the draw.
     */
    void blurPass(OffscreenBuffer source, OffscreenBuffer target, float dx, float dy) {
        if (this.debugFlush) {
            GLES20.glFlush();
            GLES20.glFinish();
        }
        target.setSize(this.frameWidth, this.frameHeight);
        blurProgram.setTexture("s", source.getTexture());
        blurProgram.setVec2("o", dx, dy);
        this.stripMesh.draw();
    }

    /**
     * Only reserves a texture name; binding, filters and storage are set where the texture is
     * used.
     */
    int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        return ids[0];
    }

    void updateDisplayRotation() {
        int degrees;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // A failed lookup is ignored, leaving CameraInfo defaults of facing back and orientation 0.
        try {
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception e) {
        }
        // getRotation returns 0 to 3, so this is the display rotation in degrees.
        int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Front camera: orientation 270 with the display at 90 gives 360-0=360, which the final
        // modulo turns into 0. Back camera: orientation 90 with the display at 0 gives 450, which
        // becomes 90. The added 360 keeps the back-camera result from going negative.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = 360 - ((cameraInfo.orientation + rotation) % 360);
        } else {
            degrees = (cameraInfo.orientation - rotation) + 360;
        }
        this.displayRotation = degrees % 360;
        Log.w("msg", "updateDisplayRotation " + this.displayRotation);
    }

    /**
     * Does nothing until GL is ready and a bitmap is set. The filters are nearest, and edges are
     * clamped so sampling at the borders does not wrap.
     */
    void uploadBitmapTexture() {
        if (this.sourceBitmap != null && this.glReady) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.bitmapTextureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Uploads mip level 0 only, which is enough because the nearest min filter uses no
            // mipmaps.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.sourceBitmap, 0);
            this.bitmapDirty = false;
        }
    }

    public synchronized void playVideo(Uri uri) {
        // Drops the camera, any earlier player and the bitmap, because onDrawFrame prefers a
        // bitmap over video and video over the camera.
        closeCamera();
        releaseMedia();
        setBitmap(null);
        // MediaPlayer.create returns null on failure, and then onDrawFrame falls through to the
        // camera path. The surface and playback start later, on the render thread, in
        // updateVideoTexture.
        this.mediaPlayer = MediaPlayer.create(getContext(), uri);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public void setCallback(BitmapCallback bitmapCallback) {
        // The next drawn frame takes the callback and clears it, so it fires once.
        this.bitmapCallback = bitmapCallback;
        requestRender();
    }

    public void openCamera() {
        // Does nothing while a video is loaded. With no player, releaseMedia here only drops a
        // leftover video surface.
        if (this.mediaPlayer == null) {
            releaseMedia();
            Log.i("CameraView", "createCamera");
            requestRender();
            Log.w("msg", "openCamera " + this.cameraId);

            // A camera that is already open is kept as it is.
            if (this.camera == null) {
                // A negative id picks the first back-facing camera, or 0 when there is none.
                if (this.cameraId < 0) {
                    this.cameraId = 0;
                    int i = 0;
                    while (i < Camera.getNumberOfCameras()) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            this.cameraId = i;
                            break;
                        }
                        i++;
                    }
                }
                int numberOfCameras = Camera.getNumberOfCameras();
                // Wraps the id so that callers can step through cameras by incrementing it: id 2
                // with two cameras becomes 0.
                this.cameraId = numberOfCameras > 0 ? this.cameraId % numberOfCameras : 0;
                // Runs before the open so that displayRotation matches the chosen camera.
                this.updateDisplayRotation();
                try {
                    Log.w("msg", "openCamera opens " + this.cameraId);

                    // findFrontFacingCamera and findBackFacingCamera return -1 when nothing
                    // matches. Any failure from the open or the parameters is caught below.
                    this.camera = this.cameraId == 1 ? Camera.open(this.findFrontFacingCamera()) : Camera.open(this.findBackFacingCamera());
                    Camera.Parameters parameters = this.camera.getParameters();
                    parameters.setRecordingHint(true);
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }

                    for (final Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    }

                    parameters.setAutoWhiteBalanceLock(false);
                    if (parameters.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                    }
                    this.camera.setParameters(parameters);
                    this.camera.startPreview();
                    // Preview frames arrive without pause, so the view redraws every frame while
                    // the camera is open.
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                } catch (Throwable error) {
                    // runOnUiThread posts the dialog to the UI thread, whichever thread called
                    // openCamera; even an Error is caught.
                    error.printStackTrace();
                    ((Activity) getContext()).runOnUiThread(new CameraErrorDialog(this, error));
                }
            }
        }
    }

    public void closeCamera() {
        Log.i("CameraView", "destroyCamera");

        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
        }
        this.camera = null;
        // Goes back to on-demand drawing and requests one frame, so the view shows whatever source
        // remains.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    public synchronized void releaseMedia() {
        // Each resource is released only if present and is then nulled, so repeated calls do
        // nothing more.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        this.time = System.currentTimeMillis() * 0.001d;
        // Depth test, face culling and blending are off because every pass fully overwrites its
        // target.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnableVertexAttribArray(0);
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            this.frameWidth = bitmap.getWidth();
            this.frameHeight = bitmap.getHeight();
            if (this.bitmapDirty) {
                uploadBitmapTexture();
                this.bitmapDirty = false;
            }
            this.framebufferA.setSize(this.frameWidth, this.frameHeight);
            this.flipCopyProgram.use();
            // The same m as camera rotation 0, so a bitmap is drawn in that orientation.
            this.flipCopyProgram.setVec4("m", 0.5d, -0.5d, 0.0d, 0.0d);
            this.flipCopyProgram.setTexture("s", this.bitmapTextureId);
        } else {
            if (updateVideoTexture()) {
                this.framebufferA.setSize(this.frameWidth, this.frameHeight);
                this.cameraProgram.use();
            } else if (this.camera == null || this.cameraSurfaceTexture == null) {
                // Nothing to draw: the frame ends after the clear, and a pending bitmapCallback
                // stays set.
                return;
            } else {
                int rotation;
                Camera.Size previewSize = null;
                try {
                    // The preview texture is set every frame. Any exception leaves previewSize
                    // null, and the frame is then skipped below.
                    this.camera.setPreviewTexture(this.cameraSurfaceTexture);
                    this.cameraSurfaceTexture.updateTexImage();
                    previewSize = this.camera.getParameters().getPreviewSize();
                } catch (Exception e) {

                }
                if (this.camera == null || previewSize == null || this.cameraSurfaceTexture == null) {
                    return;
                }
                // Truncated to whole quarter turns and wrapped: displayRotation 270 plus
                // rotationOffset 180 is 450, which is 5 quarters, and mod 4 gives 1, so 90. A
                // negative sum matches none of the branches below, leaving the frame size and m
                // from the last frame.
                rotation = (((this.displayRotation + this.rotationOffset) / 90) % 4) * 90;
                this.cameraProgram.use();

                // The uniform "m" rotates the texture coordinates to the display rotation
                if (rotation == 0) {
                    this.frameWidth = previewSize.width;
                    this.frameHeight = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.5d, -0.5d, 0.0d, 0.0d);
                }

                // At 90 and 270 the preview's width and height swap, so a 1280x720 preview gives a
                // 720x1280 frame.
                if (rotation == 90) {
                    this.frameHeight = previewSize.width;
                    this.frameWidth = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.0d, 0.0d, -0.5d, -0.5d);
                }

                if (rotation == 180) {
                    this.frameWidth = previewSize.width;
                    this.frameHeight = previewSize.height;
                    this.cameraProgram.setVec4("m", -0.5d, 0.5d, 0.0d, 0.0d);
                }

                if (rotation == 270) {
                    this.frameHeight = previewSize.width;
                    this.frameWidth = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.0d, 0.0d, 0.5d, 0.5d);
                }

                this.framebufferA.setSize(this.frameWidth, this.frameHeight);
            }
            // The external target is where SurfaceTexture streams into for both video and camera.
            this.cameraProgram.bindTexture("s", this.cameraTextureId, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        // Draws the chosen source at the size set on framebufferA just above; the first pass of
        // applyBlur reads framebufferA's texture.
        this.stripMesh.draw();
        applyBlur();
        // framebufferB is sized to match framebufferA for the saturation pass, and the final copy
        // to the screen reads it.
        this.framebufferB.setSize(this.framebufferA.width, this.framebufferA.height);
        this.finalProgram.use();
        this.finalProgram.setTexture("s", this.framebufferA.getTexture());
        // Saturation matrix built from the luminance weights
        float saturation = this.blurStrength * 1.25f;
        float desaturation = 1.0f - saturation;
        float redWeight = 0.3086f * desaturation;
        this.finalProgram.setVec3("cx", redWeight + saturation, redWeight, redWeight);
        float greenWeight = 0.6094f * desaturation;
        this.finalProgram.setVec3("cy", greenWeight, greenWeight + saturation, greenWeight);
        float blueWeight = desaturation * 0.082f;
        this.finalProgram.setVec3("cz", blueWeight, blueWeight, blueWeight + saturation);
        this.stripMesh.draw();
        // Taken and cleared before use, so each callback gets exactly one capture.
        BitmapCallback callback = this.bitmapCallback;
        this.bitmapCallback = null;
        if (callback != null) {
            // Read before bindScreenAndClear, at the frame's size rather than the view's size.
            Bitmap captured = readPixels(0, 0, this.frameWidth, this.frameHeight);
            callback.onBitmapCaptured(captured);
            // The bitmap is recycled as soon as the callback returns, so the callback has to copy
            // anything it keeps.
            captured.recycle();
            requestRender();
        }
        OffscreenBuffer.bindScreenAndClear(getWidth(), getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Fit the frame into the view while keeping its aspect ratio
        if ((double) this.frameWidth / this.frameHeight > (double) getWidth() / getHeight()) {
            // A frame wider than the view fills the width and is centered vertically. Example:
            // 1280x720 in a 1080x1920 view gives a height of 607 and a y offset of 656, since
            // integer division drops the fractions.
            int height = getWidth() * this.frameHeight / this.frameWidth;
            this.viewportX = 0;
            this.viewportY = (getHeight() - height) / 2;
            this.viewportWidth = getWidth();
            this.viewportHeight = height;
        } else {
            // Otherwise the frame fills the height and is centered horizontally.
            int width = getHeight() * this.frameWidth / this.frameHeight;
            this.viewportX = (getWidth() - width) / 2;
            this.viewportY = 0;
            this.viewportWidth = width;
            this.viewportHeight = getHeight();
        }
        GLES20.glViewport(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight);
        this.quadCopyProgram.use();
        this.quadCopyProgram.setTexture("s", this.framebufferB.getTexture());
        this.stripMesh.draw();


    }

    /**
     * The letterbox viewport in view pixels, computed again on every frame.
     */
    int viewportX, viewportY, viewportWidth, viewportHeight;

    /**
     * Nothing to do here: onDrawFrame reads the view size and sets the viewport on every frame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // Runs for each new GL context, where all earlier GL objects are gone, so every program,
        // buffer and texture is made again.
        this.framebufferA = new OffscreenBuffer();
        this.framebufferB = new OffscreenBuffer();
        this.cameraProgram = new ShaderProgram(getContext(), R.raw.flip, R.raw.conv);
        this.blurProgram = new ShaderProgram(getContext(), R.raw.btex, R.raw.blur);
        this.finalProgram = new ShaderProgram(getContext(), R.raw.quad, R.raw.fina);
        this.flipCopyProgram = new ShaderProgram(getContext(), R.raw.flip, R.raw.copy);
        this.quadCopyProgram = new ShaderProgram(getContext(), R.raw.quad, R.raw.copy);
        new ShaderProgram(getContext(), R.raw.line_vert, R.raw.line_frag);
        new ShaderProgram(getContext(), R.raw.prefilter_vert, R.raw.prefilter_frag);
        this.cameraTextureId = createTexture();
        synchronized (this) {
            // A video keeps playing: its surface is made again on the new texture.
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
        // The old SurfaceTexture is tied to the old texture, so a new one is made. The camera
        // picks it up because onDrawFrame calls setPreviewTexture on every frame.
        if (this.cameraSurfaceTexture != null) {
            this.cameraSurfaceTexture.release();
        }
        this.cameraSurfaceTexture = new SurfaceTexture(this.cameraTextureId);
        this.bitmapTextureId = createTexture();
        this.glReady = true;
        // Forces the current bitmap into the new bitmapTextureId on the next draw.
        this.bitmapDirty = true;
        this.stripMesh.upload();
    }

    public void setBitmap(Bitmap bitmap) {
        // A bitmap replaces any video. The camera is not closed here, but the bitmap takes
        // priority when drawing.
        releaseMedia();
        this.originalBitmap = bitmap;
        // Scales only when a bitmap is given, scaling is on and a side exceeds maxBitmapSize.
        if (!(bitmap == null || !this.scaleLargeBitmaps || (bitmap.getWidth() <= maxBitmapSize && bitmap.getHeight() <= maxBitmapSize))) {
            long max = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Uses long arithmetic because maxBitmapSize is long. Example: 4000x3000 with a limit
            // of 1280 gives 1280x960.
            bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * maxBitmapSize / max), (int) (bitmap.getHeight() * maxBitmapSize / max), true);
        }
        this.sourceBitmap = bitmap;
        this.bitmapDirty = true;
        requestRender();
    }
}
