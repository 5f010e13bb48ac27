/*
 * Robolectric tests for CropActivity. It loads the picture in its intent data into a
 * CropImageView, rotates and crops it, and stores the result in the static
 * CropActivity.sourceBitmap before starting EffectsActivity. A picture that cannot be read
 * finishes the screen.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Writes a solid-colour PNG of the given size to the cache directory and returns its file URI;
     * each call overwrites the same file.
     */
    static Uri pictureFile(int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static CropActivity openAndLoad(Uri picture) throws InterruptedException {
        // Clears the static bitmap an earlier test left, so a result can't come from that test.
        CropActivity.sourceBitmap = null;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(picture)).setup().get();
        CropImageView view = crop.findViewById(R.id.cropimage);
        // Polls for up to about 5 seconds until the picture shows or the screen finishes, idling
        // the main looper every 25 ms to deliver the background load.
        for (int i = 0; i < 200 && view.getDrawable() == null && !crop.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return crop;
    }

    @Test
    public void thePickedPictureIsCroppedAndHandedToTheEffectsScreen() throws Exception {
        CropActivity crop = openAndLoad(pictureFile(120, 80));
        crop.findViewById(R.id.rotate_right).performClick();
        crop.findViewById(R.id.done_crop).performClick();

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        // After one right turn, the 120 by 80 picture is 80 wide and 120 tall.
        assertEquals(80, CropActivity.sourceBitmap.getWidth());
        assertEquals(120, CropActivity.sourceBitmap.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadEndsTheScreenInsteadOfShowingTheLastOne() throws Exception {
        // Loads a readable picture first, so a view could still hold it. The second screen, given
        // a missing file, must finish with an empty view instead of showing that picture.
        openAndLoad(pictureFile(120, 80));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/gone.jpg")))).setup().get();
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crop.isFinishing());
        assertEquals(null, ((CropImageView) crop.findViewById(R.id.cropimage)).getDrawable());
    }

    /**
     * Sends a three-event drag, down, move and up, at fixed times of 0, 10 and 20 ms.
     */
    static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void draggedEdgesSetTheCropAndStayAtLeastTheMinimumSize() throws Exception {
        CropActivity crop = openAndLoad(pictureFile(120, 80));
        CropImageView view = crop.findViewById(R.id.cropimage);
        // At 240 by 160 the picture is drawn at twice its size, so view coordinates halve into
        // picture coordinates.
        view.layout(0, 0, 240, 160); // the picture shows at twice its size
        // Drags the left edge from view x 0 to 60, which is picture x 30, leaving a width of 120 -
        // 30 = 90.
        drag(view, 0, 80, 60, 80);
        // Drags the bottom edge far above the top; the height stops at a minimum, 32 picture
        // pixels in the expected result, instead of going negative.
        drag(view, 120, 160, 120, -1000);
        crop.findViewById(R.id.done_crop).performClick();

        assertEquals(90, CropActivity.sourceBitmap.getWidth());
        assertEquals(32, CropActivity.sourceBitmap.getHeight());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreen() throws Exception {
        // A path with no file finishes the screen and starts no effects screen.
        CropActivity crop = openAndLoad(Uri.fromFile(new File("/no/such/picture.png")));
        assertTrue(crop.isFinishing());
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
    }
}
