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
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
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

/**
 * Acts as its own renderer. A source bitmap wins over video, and video wins over the camera. The
 * source is drawn into framebufferA, blurred, colour-adjusted into framebufferB, then letterboxed
 * onto the screen.
 */
@TargetApi(14)
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Shared by all instances. This is the longer-side limit applied in setBitmap while
     * scaleLargeBitmaps is true.
     */
    public static long maxBitmapSize = 1280;
    MediaPlayer mediaPlayer;
    Surface surface;
    public float blurRadius;
    BitmapCallback bitmapCallback;
    Camera camera;
    ShaderProgram cameraProgram;
    int cameraTextureId;
    public int cameraId;
    SurfaceTexture cameraSurfaceTexture;
    boolean bitmapDirty;
    public int displayRotation;
    /**
     * Quarter turns added by the rotate control in camera mode, on top of displayRotation.
     */
    public int rotationOffset;
    public boolean debugFlush;
    int frameHeight;
    int frameWidth;
    boolean glReady;
    public boolean scaleLargeBitmaps;
    public float offsetZ;
    public float offsetY;
    ShaderProgram finalProgram;
    public Bitmap originalBitmap;
    ShaderProgram quadCopyProgram;
    ShaderProgram blurProgram;
    StripMesh stripMesh = new StripMesh();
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
        // -1 makes openCamera pick the first back-facing camera.
        this.cameraId = -1;
        this.bitmapDirty = false;
        this.sourceBitmap = null;
        this.originalBitmap = null;
        this.bitmapTextureId = -1;
        this.scaleLargeBitmaps = true;
        this.debugFlush = false;
        this.displayRotation = 180;
        this.time = ((double) System.currentTimeMillis()) * 0.001d;
        // OpenGL ES 2 is needed for the shader programs.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Mode 0 draws only on requestRender. Video and camera switch to mode 1, which draws
        // continuously.
        setRenderMode(0);
        requestRender();
    }

    // Reads the framebuffer, swaps the red and blue channels and flips the rows vertically.
    static Bitmap readPixels(int x, int y, int width, int height) {
        int[] pixels = new int[width * (y + height)];
        int[] flipped = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        // 6408 and 5121 are GL_RGBA and GL_UNSIGNED_BYTE. Reading starts at row 0, so the buffer
        // holds width*(y+height) ints.
        GLES20.glReadPixels(x, 0, width, y + height, 6408, 5121, buffer);
        y = 0;
        x = 0;
        while (y < height) {
            int k = 0;
            while (k < width) {
                int m = pixels[(y * width + k)];
                // x counts rows alongside y, so row y lands at height-1-y. GL rows start at the
                // bottom.
                int n = height - x - 1;
                // Swaps the low and third bytes and keeps alpha and green, e.g. 0xFF0000FF becomes
                // 0xFFFF0000.
                flipped[(n * width + k)] = (0xFF00FF00 & m | (m << 16 & 0xFF0000) | m >> 16 & 0xFF);
                k += 1;
            }
            y += 1;
            x += 1;
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Stretches to exactly i by i2, so the aspect ratio is kept only if the caller passes
     * proportional sizes. z turns on bilinear filtering.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int i, int i2, boolean z) {
        Log.i("createScaledBitmap2", i + " " + i2);
        Matrix matrix = new Matrix();
        matrix.setScale(((float) i) / ((float) bitmap.getWidth()), ((float) i2) / ((float) bitmap.getHeight()));
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(z);
        canvas.drawBitmap(bitmap, matrix, paint);
        return createBitmap;
    }

    private int findBackFacingCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        int i = 0;
        while (i < numberOfCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            // Facing 0 is back and 1 is front. Returns -1 when no camera matches.
            if (cameraInfo.facing == 0) {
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
            if (cameraInfo.facing == 1) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Synchronized with playVideo and releaseMedia, so a released player is never used here. The
     * player is attached lazily on the GL thread after onSurfaceCreated has made the texture.
     * Returns false when no video is set.
     */
    private boolean updateVideoTexture() {
        synchronized (this) {
            if (this.mediaPlayer == null) {
                return false;
            }
            if (this.surface == null) {
                this.surface = new Surface(cameraSurfaceTexture);
                this.mediaPlayer.setSurface(this.surface);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            }
            cameraSurfaceTexture.updateTexImage();
            // The frame size is fixed at 640x360 whatever the video's own size.
            this.frameWidth = 640;
            this.frameHeight = 360;
            setRenderMode(1);
            return true;
        }
    }

    /**
     * Eight ping-pong passes, an even count, so the result ends in framebufferA, where
     * finalProgram reads it. With blurRadius 16 on 1280x720, f=2: horizontal offsets are 0.14 then
     * 1.125, vertical offsets 0.25 then 2.
     */
    void applyBlur() {
        blurProgram.use();
        blurProgram.setFloat("y", this.offsetY);
        blurProgram.setFloat("z", this.offsetZ);
        float f = this.blurRadius / 8.0f;
        // Horizontal offsets are scaled by the frame's aspect ratio
        float f2 = ((f / ((float) this.frameWidth)) * ((float) this.frameHeight)) / 1.0f;
        blurPass(this.framebufferA, this.framebufferB, ((f / ((float) this.frameWidth)) * ((float) this.frameHeight)) / 8.0f, 0.0f);
        blurPass(this.framebufferB, this.framebufferA, f2, 0.0f);
        blurPass(this.framebufferA, this.framebufferB, 0.0f, f / 8.0f);
        blurPass(this.framebufferB, this.framebufferA, 0.0f, f / 1.0f);
        blurPass(this.framebufferA, this.framebufferB, ((f / ((float) this.frameWidth)) * ((float) this.frameHeight)) / 8.0f, 0.0f);
        blurPass(this.framebufferB, this.framebufferA, f2, 0.0f);
        blurPass(this.framebufferA, this.framebufferB, 0.0f, f / 8.0f);
        blurPass(this.framebufferB, this.framebufferA, 0.0f, f / 1.0f);
    }

    /**
     * Samples the first buffer's texture with offset (f, f2). The second buffer is sized to the
     * frame before the draw.
     */
    void blurPass(OffscreenBuffer offscreenBuffer, OffscreenBuffer offscreenBuffer2, float f, float f2) {
        if (this.debugFlush) {
            // Only with debugFlush, this forces each pass to finish before the next is issued.
            GLES20.glFlush();
            GLES20.glFinish();
        }
        offscreenBuffer2.setSize(this.frameWidth, this.frameHeight);
        blurProgram.setTexture("s", offscreenBuffer.getTexture());
        blurProgram.setVec2("o", f, f2);
        this.stripMesh.draw();
    }

    /**
     * Needs a current GL context, so call it only on the GL thread.
     */
    int createTexture() {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        return iArr[0];
    }

    void updateDisplayRotation() {
        int i;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // A failed lookup is ignored, leaving CameraInfo defaults of facing 0 and orientation 0.
        try {
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception e) {
        }
        // getRotation returns 0 to 3, converted here to degrees.
        int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (cameraInfo.facing == 1) {
            // For a front camera with orientation 270 and rotation 90, this gives 0. For a back
            // camera with orientation 90 and rotation 0, it gives 450 % 360 = 90.
            i = 360 - ((cameraInfo.orientation + rotation) % 360);
        } else {
            i = (cameraInfo.orientation - rotation) + 360;
        }
        this.displayRotation = i % 360;
        Log.w("msg", "m1772c  "  + this.displayRotation);
    }

    /**
     * Does nothing until GL is ready and a bitmap is set. 3553 is GL_TEXTURE_2D. The filters are
     * nearest, and edges are clamped so sampling at the borders does not wrap.
     */
    void uploadBitmapTexture() {
        if (this.sourceBitmap != null && this.glReady) {
            GLES20.glBindTexture(3553, this.bitmapTextureId);
            GLES20.glTexParameteri(3553, 10241, 9728);
            GLES20.glTexParameteri(3553, 10240, 9728);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
            GLUtils.texImage2D(3553, 0, this.sourceBitmap, 0);
            this.bitmapDirty = false;
        }
    }

    /**
     * Camera and bitmap are torn down first, so only one source is active.
     */
    public synchronized void playVideo(Uri uri) {
        closeCamera();
        releaseMedia();
        setBitmap(null);
        this.mediaPlayer = MediaPlayer.create(getContext(), uri);
        setRenderMode(1);
    }

    public void setCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
        requestRender();
    }

    /**
     * Does nothing while a video is set.
     */
    public void openCamera() {
        if (this.mediaPlayer == null) {
            releaseMedia();
            Log.i("CameraView", "createCamera");
            requestRender();
            Log.w("msg", "m1773d f1165E1 " + this.cameraId);

            if (this.camera == null) {
                if (this.cameraId < 0) {
                    this.cameraId = 0;
                    int i = 0;
                    while (i < Camera.getNumberOfCameras()) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == 0) {
                            this.cameraId = i;
                            break;
                        }
                        i++;
                    }
                }
                int numberOfCameras = Camera.getNumberOfCameras();
                // Wraps the id into range, e.g. id 2 with 2 cameras becomes 0.
                this.cameraId = numberOfCameras > 0 ? this.cameraId % numberOfCameras : 0;
                this.updateDisplayRotation();
                try {
                    Log.w("msg", "m1773d f1165E2 " + this.cameraId);

                    // Id 1 opens the first front-facing camera. Any other id opens the first
                    // back-facing one.
                    this.camera = this.cameraId == 1 ? Camera.open(this.findFrontFacingCamera()) : Camera.open(this.findBackFacingCamera());
                    Camera.Parameters parameters = this.camera.getParameters();
                    parameters.setRecordingHint(true);
                    if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                        parameters.setFocusMode("continuous-picture");
                    }

                    for (final Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    }

                    parameters.setAutoWhiteBalanceLock(false);
                    if (parameters.getSupportedWhiteBalance().contains("auto")) {
                        parameters.setWhiteBalance("auto");
                    }
                    this.camera.setParameters(parameters);
                    this.camera.startPreview();
                    setRenderMode(1);
                } catch (Throwable th) {
                    th.printStackTrace();
                    ((Activity) getContext()).runOnUiThread(new CameraErrorDialog(this, th));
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
        // camera is always null after this. One more frame is requested in when-dirty mode.
        this.camera = null;
        setRenderMode(0);
        requestRender();
    }

    /**
     * Synchronized against updateVideoTexture on the GL thread.
     */
    public synchronized void releaseMedia() {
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
        this.time = ((double) System.currentTimeMillis()) * 0.001d;
        // 16384 is GL_COLOR_BUFFER_BIT. Depth test, face culling and blending are off because
        // every pass fully overwrites its target.
        GLES20.glClear(16384);
        GLES20.glDisable(2929);
        GLES20.glDisable(2884);
        GLES20.glDisable(3042);
        GLES20.glEnableVertexAttribArray(0);
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            this.frameWidth = bitmap.getWidth();
            this.frameHeight = bitmap.getHeight();
            // Re-uploads only when the bitmap changed or the GL context was recreated.
            if (this.bitmapDirty) {
                uploadBitmapTexture();
                this.bitmapDirty = false;
            }
            this.framebufferA.setSize(this.frameWidth, this.frameHeight);
            this.flipCopyProgram.use();
            this.flipCopyProgram.setVec4("m", 0.5d, -0.5d, 0.0d, 0.0d);
            this.flipCopyProgram.setTexture("s", this.bitmapTextureId);
        } else {
            if (updateVideoTexture()) {
                this.framebufferA.setSize(this.frameWidth, this.frameHeight);
                this.cameraProgram.use();
            } else if (this.camera == null || this.cameraSurfaceTexture == null) {
                // With no source, only the cleared screen is shown.
                return;
            } else {
                int i;
                Camera.Size previewSize = null;
                try {
                    // Rebinding happens every frame. Any exception leaves previewSize null, and
                    // the frame is skipped.
                    this.camera.setPreviewTexture(this.cameraSurfaceTexture);
                    this.cameraSurfaceTexture.updateTexImage();
                    previewSize = this.camera.getParameters().getPreviewSize();
                } catch (Exception e) {

                }
                if (this.camera == null || previewSize == null || this.cameraSurfaceTexture == null) {
                    return;
                }
                // Snaps the rotation to 0, 90, 180 or 270, e.g. 100 becomes 90. At 90 and 270 the
                // preview width and height swap.
                i = (((this.displayRotation + this.rotationOffset) / 90) % 4) * 90;
                this.cameraProgram.use();

                // The uniform "m" rotates the texture coordinates to the display rotation
                if (i == 0) {
                    this.frameWidth = previewSize.width;
                    this.frameHeight = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.5d, -0.5d, 0.0d, 0.0d);
                }

                if (i == 90) {
                    this.frameHeight = previewSize.width;
                    this.frameWidth = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.0d, 0.0d, -0.5d, -0.5d);
                }

                if (i == 180) {
                    this.frameWidth = previewSize.width;
                    this.frameHeight = previewSize.height;
                    this.cameraProgram.setVec4("m", -0.5d, 0.5d, 0.0d, 0.0d);
                }

                if (i == 270) {
                    this.frameHeight = previewSize.width;
                    this.frameWidth = previewSize.height;
                    this.cameraProgram.setVec4("m", 0.0d, 0.0d, 0.5d, 0.5d);
                }

                this.framebufferA.setSize(this.frameWidth, this.frameHeight);
            }
            // 36197 is GL_TEXTURE_EXTERNAL_OES, the target SurfaceTexture streams into for both
            // video and camera.
            this.cameraProgram.bindTexture("s", this.cameraTextureId, 0, 36197);
        }
        this.stripMesh.draw();
        applyBlur();
        this.framebufferB.setSize(this.framebufferA.width, this.framebufferA.height);
        this.finalProgram.use();
        this.finalProgram.setTexture("s", this.framebufferA.getTexture());
        // Saturation matrix built from the luminance weights
        float f = this.blurStrength * 1.25f;
        float f1 = 1.0f - f;
        float f2 = 0.3086f * f1;
        this.finalProgram.setVec3("cx", f2 + f, f2, f2);
        float f3 = 0.6094f * f1;
        this.finalProgram.setVec3("cy", f3, f3 + f, f3);
        float f4 = f1 * 0.082f;
        this.finalProgram.setVec3("cz", f4, f4, f4 + f);
        this.stripMesh.draw();
        BitmapCallback tmp = this.bitmapCallback;
        // Cleared before use, so each callback fires once. The following requestRender redraws in
        // when-dirty mode.
        this.bitmapCallback = null;
        if (tmp != null) {
            // Runs before the screen is bound, so it reads the last offscreen draw at frame size.
            Bitmap captured = readPixels(0, 0, this.frameWidth, this.frameHeight);
            tmp.onBitmapCaptured(captured);
            captured.recycle();
            requestRender();
        }
        OffscreenBuffer.bindScreenAndClear(getWidth(), getHeight());
        GLES20.glClear(16384);
        // Fit the frame into the view while keeping its aspect ratio
        if (((double) this.frameWidth) * 1.0d / ((double) this.frameHeight) > ((double) getWidth()) * 1.0d / ((double) getHeight())) {
            // A 1280x720 frame in a 1080x1920 view gets height 607 and a y offset of 656, using
            // integer division.
            int height = getWidth() * this.frameHeight / this.frameWidth;
            this.viewportX = 0;
            this.viewportY = (getHeight() - height) / 2;
            this.viewportWidth = getWidth();
            this.viewportHeight = height;
        } else {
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

    int viewportX, viewportY, viewportWidth, viewportHeight;

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i2) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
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
        if (this.cameraSurfaceTexture != null) {
            this.cameraSurfaceTexture.release();
        }
        this.cameraSurfaceTexture = new SurfaceTexture(this.cameraTextureId);
        this.bitmapTextureId = createTexture();
        this.glReady = true;
        this.bitmapDirty = true;
        this.stripMesh.upload();
    }

    /**
     * Any video is stopped. Null returns to the camera path. A bitmap larger than maxBitmapSize is
     * scaled so its longer side equals it, e.g. 4000x3000 becomes 1280x960. originalBitmap keeps
     * the unscaled one.
     */
    public void setBitmap(Bitmap bitmap) {
        releaseMedia();
        this.originalBitmap = bitmap;
        if (!(bitmap == null || !this.scaleLargeBitmaps || (((long) bitmap.getWidth()) <= maxBitmapSize && ((long) bitmap.getHeight()) <= maxBitmapSize))) {
            long max = Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = scaleBitmap(bitmap, (int) ((((long) bitmap.getWidth()) * maxBitmapSize) / max), (int) ((((long) bitmap.getHeight()) * maxBitmapSize) / max), true);
        }
        this.sourceBitmap = bitmap;
        this.bitmapDirty = true;
        requestRender();
    }
}
