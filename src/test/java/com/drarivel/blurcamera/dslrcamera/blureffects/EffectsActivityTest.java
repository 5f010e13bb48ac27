/*
 * Robolectric tests for EffectsActivity. Each test puts its picture in the crop screen's static
 * bitmap or passes a file path, and sets flags in MY_PREFS_NAME. It then opens the screen, waits
 * for the startup blur pass and drives the tools with clicks and synthetic touches. The tests
 * cover choosing and remembering a blur type, erasers with undo and redo, the cut tool, and
 * turning the rectangle band. They also cover saving to the collection folder and opening the
 * share screen, a failed save, and circle and rectangle focus, checked pixel by pixel against the
 * sharp picture.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivel.blurcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * GPUImage has no renderer under Robolectric; ShadowGPUImage stands in for it, so the screen's
 * own startup pass makes every blur, the CPU ones for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EffectsActivityTest {

    /**
     * Vertical red and blue stripes, each 10 pixels wide, so any blur changes pixels near a stripe
     * edge while a sharp copy keeps them.
     */
    static Bitmap stripes(int width, int height) {
        Bitmap stripes = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                stripes.setPixel(x, y, x / 10 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return stripes;
    }

    /**
     * Left half yellow, right half blue, giving one strong vertical edge at width / 2.
     */
    static Bitmap halves(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 90, 200));
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                picture.setPixel(x, y, Color.rgb(230, 230, 30));
            }
        }
        return picture;
    }

    /**
     * Opens the screen as the crop screen does and waits for its startup blur pass.
     */
    static EffectsActivity openWithCroppedPicture(Bitmap picture, String blurType) throws InterruptedException {
        // Sets pfocus, blurtype, circle and ract to yes, and also any blur type name passed in.
        // commit writes them before the activity reads them.
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
                .putString("pfocus", "yes").putString("blurtype", "yes").putString("circle", "yes").putString("ract", "yes");
        if (blurType != null) {
            prefs.putString(blurType, "yes");
        }
        prefs.commit();
        // The screen reads its picture from the static field the crop screen fills.
        CropActivity.sourceBitmap = picture;
        return waitForTheBlurs(Robolectric.buildActivity(EffectsActivity.class).setup().get());
    }

    /**
     * Polls up to 250 rounds of about 20 ms until the last preview, img55, has a drawable, which
     * marks the end of the startup pass. Returns without failing if it never gets one.
     */
    static EffectsActivity waitForTheBlurs(EffectsActivity effects) throws InterruptedException {
        ImageView lastPreview = effects.findViewById(R.id.img55);
        for (int i = 0; i < 250 && lastPreview.getDrawable() == null; i++) {
            idleFor(20);
        }
        return effects;
    }

    static EffectsActivity openWithCroppedPicture() throws InterruptedException {
        return openWithCroppedPicture(halves(90, 60), null);
    }

    /**
     * Sleeps in real time so background threads make progress, idling the main looper every 20 ms
     * to deliver their results.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends down, move and up along one horizontal line, all with the same timestamp.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aBlurTypeIsShownUnderTheFocusAndRemembered() throws Exception {
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.layBlurType).performClick();
        effects.findViewById(R.id.imag_blur_simple).performClick();

        Bitmap shown = ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.overlay_image)).getDrawable()).getBitmap();
        Bitmap sharp = effects.originalBitmap;
        // Maps the picture's middle x into the shown bitmap. For example, a 90-wide picture shown
        // 180 wide gives 45 * 180 / 90 = 90. That pixel sits on the edge between the halves, so
        // once blurred it must differ from the sharp one.
        int edge = sharp.getWidth() / 2 * shown.getWidth() / sharp.getWidth();
        assertNotEquals(sharp.getPixel(sharp.getWidth() / 2, 1), shown.getPixel(edge, 1));
        // Choosing simple stores yes for it and no for glass.
        assertEquals("yes", effects.prefs.getString("simple", ""));
        assertEquals("no", effects.prefs.getString("glass", ""));
        assertEquals(View.VISIBLE, effects.findViewById(R.id.seek_gausian).getVisibility());
    }

    @Test
    public void aPixelBlurChosenBeforeIsChosenAgain() throws Exception {
        EffectsActivity effects = openWithCroppedPicture(halves(90, 60), "pixl");
        // A preset pixl shows its own seek bar from the start and does not choose glass.
        assertEquals(View.VISIBLE, effects.findViewById(R.id.seek_pixcel).getVisibility());
        assertNotEquals("yes", effects.prefs.getString("glass", ""));
    }

    @Test
    public void choosingTheBlurEraserAgainLeavesNothingToUndo() throws Exception {
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.layBlurErase).performClick();
        stroke(effects.findViewById(R.id.myBlurEraserView), 5, 40, 20);
        assertTrue(effects.findViewById(R.id.undo1).isEnabled());
        // Choosing the blur eraser again clears its history.
        effects.findViewById(R.id.layBlurErase).performClick();
        assertFalse(effects.findViewById(R.id.undo1).isEnabled());
    }

    @Test
    public void openedWithAFileTheCutToolTakesTouchesAfterItsBlurPass() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves(90, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opened with a "src" file path extra instead of the static bitmap.
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class,
                new Intent().putExtra("src", file.getPath())).setup().get();
        effects.findViewById(R.id.layCute).performClick();
        waitForTheBlurs(effects);
        long now = SystemClock.uptimeMillis();
        // Once the blurs exist, the cut view must take the touch, so the down event returns true.
        assertTrue(effects.findViewById(R.id.myCutBlurView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0)));
    }

    @Test
    public void theRectangleBandTurnsWithTheFingerBelowTheScreensTop() throws Exception {
        EffectsActivity effects = openWithCroppedPicture(halves(300, 200), null);
        effects.findViewById(R.id.layRect).performClick();
        idleFor(100);
        DrawerRectView band = effects.findViewById(R.id.drawRectView);
        int[] at = new int[2];
        band.getLocationOnScreen(at);
        // The band sits below the top of the screen, so the touches go to the decor view in screen
        // coordinates, offset by the band's position.
        assertTrue(at[1] > 0);
        float x = at[0] + band.centerX, y = at[1] + band.centerY;
        View screen = effects.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The finger starts 100 to the right of the band's centre and moves to 100 above it, a
        // quarter turn about the centre, so rotation must be 90 within 1 degree.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 100, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        assertEquals(90, band.rotation, 1);
    }

    @Test
    public void anEraseStrokeCanBeUndoneAndRedone() throws Exception {
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.layErase).performClick();
        Button undo = effects.findViewById(R.id.undo);
        Button redo = effects.findViewById(R.id.redo);
        TextView undoCount = effects.findViewById(R.id.txt_undo);

        stroke(effects.findViewById(R.id.drawEraserView), 5, 40, 20);
        assertTrue(undo.isEnabled());
        assertEquals("1", undoCount.getText().toString());

        undo.performClick();
        // Undo and redo finish asynchronously; 700 ms lets them complete before the buttons are
        // checked.
        idleFor(700);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        assertEquals("1", ((TextView) effects.findViewById(R.id.txt_redo)).getText().toString());

        redo.performClick();
        idleFor(700);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void doneSavesThePictureAndOpensTheShareScreen() throws Exception {
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.layCircle).performClick();
        effects.findViewById(R.id.done).performClick();
        idleFor(1500);

        Intent share = shadowOf(effects).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved file's path in "uri".
        File saved = new File(share.getStringExtra("uri"));
        assertTrue(saved.length() > 0);
        assertEquals("Blur Camera Collection", saved.getParentFile().getName());
    }

    @Test
    public void aSaveThatFailsSaysSoAndOpensNoShareScreen() throws Exception {
        // A plain file at the collection folder's path stops the folder from being created, so the
        // save fails.
        new File(Environment.getExternalStorageDirectory(), "Blur Camera Collection").createNewFile();
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.done).performClick();
        idleFor(1500);
        assertEquals(null, shadowOf(effects).getNextStartedActivity());
        assertEquals(effects.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Draws the frame twice into a bitmap of its own size and returns it for pixel comparison.
     */
    private static Bitmap render(View frame) {
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        frame.draw(new Canvas(shown));
        return shown;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCircleFocusAfterTheRectangleKeepsThePictureSharpUnderItsGuideOnly() throws Exception {
        EffectsActivity effects = openWithCroppedPicture(stripes(400, 300), "simple");
        View frame = effects.findViewById(R.id.complete_image);
        Bitmap sharp = effects.originalBitmap;
        // Rectangle mode first, then circle mode; the circle must replace the rectangle's sharp
        // area, not add to it.
        effects.findViewById(R.id.layRect).performClick();
        render(frame);
        effects.findViewById(R.id.layCircle).performClick();
        Bitmap shown = render(frame);
        // Point 140,120 stays sharp under the circle guide, while 15,120 near the left edge is
        // blurred.
        assertEquals(sharp.getPixel(140, 120), shown.getPixel(140, 120));
        assertNotEquals(sharp.getPixel(15, 120), shown.getPixel(15, 120));

        View circle = effects.findViewById(R.id.drawView);
        long now = SystemClock.uptimeMillis();
        // Drags the guide 90 left and 60 up. Afterwards 45,60 is sharp and 145,120, sharp before
        // the drag, is blurred.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 120, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 70, 60, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 70, 60, 0));
        shown = render(frame);
        assertEquals(sharp.getPixel(45, 60), shown.getPixel(45, 60));
        assertNotEquals(sharp.getPixel(145, 120), shown.getPixel(145, 120));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fromTheCropScreenItStartsInCircleModeSharpUnderTheCircleOnly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes(400, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Goes through the real crop screen and opens effects with the intent the crop screen
        // started.
        CropActivity crop = CropActivityTest.openAndLoad(Uri.fromFile(file));
        crop.findViewById(R.id.done_crop).performClick();
        // simple is set after the crop but before the effects screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                .edit().putString("simple", "yes").commit();
        EffectsActivity effects = waitForTheBlurs(Robolectric.buildActivity(EffectsActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get());

        // The circle guide is visible from the start.
        assertEquals(View.VISIBLE, effects.findViewById(R.id.drawView).getVisibility());
        Bitmap sharp = effects.originalBitmap;
        Bitmap shown = render(effects.findViewById(R.id.complete_image));
        assertEquals(sharp.getPixel(145, 120), shown.getPixel(145, 120));
        assertNotEquals(sharp.getPixel(15, 120), shown.getPixel(15, 120));
    }
}
