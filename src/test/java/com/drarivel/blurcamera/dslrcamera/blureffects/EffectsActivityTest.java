package com.drarivel.blurcamera.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;
import com.drarivel.blurcamera.dslrcamera.utils.RadialBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The startup pass computes the glass, box and pixel blurs on the GPU, which has no renderer under
 * Robolectric; the tests hand the screen the CPU blurs that pass makes and go on from there.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    static EffectsActivity openWithCroppedPicture() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
                .putString("pfocus", "yes").putString("blurtype", "yes").commit();
        Bitmap picture = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 90, 200));
        for (int x = 0; x < 45; x++) {
            for (int y = 0; y < 60; y++) {
                picture.setPixel(x, y, Color.rgb(230, 230, 30));
            }
        }
        CropActivity.sourceBitmap = picture;
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        effects.fastBlurBitmap = ExifUtils.fastblur1(effects.originalBitmap, 1.0F, 60);
        effects.radialBlurBitmap = RadialBlur.doRadialBlur(effects.originalBitmap,
                effects.originalBitmap.getWidth() / 2, effects.originalBitmap.getHeight() / 2, 0.02f);
        effects.firstTym = true;
        return effects;
    }

    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void stroke(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aBlurTypeIsShownUnderTheFocusAndRemembered() {
        EffectsActivity effects = openWithCroppedPicture();
        effects.findViewById(R.id.layBlurType).performClick();
        effects.findViewById(R.id.imag_blur_simple).performClick();

        Bitmap shown = ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.overlay_image)).getDrawable()).getBitmap();
        Bitmap sharp = effects.originalBitmap;
        int edge = sharp.getWidth() / 2 * shown.getWidth() / sharp.getWidth();
        assertNotEquals(sharp.getPixel(sharp.getWidth() / 2, 1), shown.getPixel(edge, 1));
        assertEquals("yes", effects.prefs.getString("simple", ""));
        assertEquals("no", effects.prefs.getString("glass", ""));
        assertEquals(View.VISIBLE, effects.findViewById(R.id.seek_gausian).getVisibility());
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
        File saved = new File(share.getStringExtra("uri"));
        assertTrue(saved.length() > 0);
        assertEquals("Blur Camera Collection", saved.getParentFile().getName());
    }
}
