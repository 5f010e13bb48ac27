/*
 * Robolectric tests for the camera screen's MainActivity. They cover the seek bars and menu
 * toggle, and picking a picture through the content picker and closing it again. They also check
 * that a saved frame becomes a JPEG in the collection folder under the next free name, how large
 * pictures are scaled, the rate prompt's counters in the activity's preferences, and button
 * placement on a small screen.
 */
package com.drarivel.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TiltShiftCameraTest {

    @Test
    public void controlsSetTheFocusBandAndTheMenuHidesThem() {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting values, before any seek bar moves.
        assertEquals(-0.1f, camera.cameraView.offsetY, 1e-4f);
        assertEquals(1.0f, camera.cameraView.blurStrength, 1e-4f);

        ((SeekBar) camera.findViewById(R.id.seekY)).setProgress(750);
        ((SeekBar) camera.findViewById(R.id.seekC)).setProgress(250);
        // Progress 750 gives offsetY 0.5 and progress 250 gives blur strength 0.5; changing a seek
        // bar's range or its mapping breaks these checks.
        assertEquals(0.5f, camera.cameraView.offsetY, 1e-4f);
        assertEquals(0.5f, camera.cameraView.blurStrength, 1e-4f);

        // The panel is the seek bars' parent; the menu button toggles it between GONE and VISIBLE.
        View panel = (View) camera.findViewById(R.id.seekY).getParent();
        camera.findViewById(R.id.menuButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        camera.findViewById(R.id.menuButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * Clicks open and checks the picker request, code 7 with ACTION_GET_CONTENT. It then writes a
     * blank PNG of the given size to the cache directory and returns it as the picker's RESULT_OK,
     * with the file URI as data.
     */
    static void pick(MainActivity camera, int width, int height) throws Exception {
        camera.findViewById(R.id.open).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aPickedPictureReplacesThePreviewUntilClosed() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(camera, 64, 48);
        assertNotNull(camera.cameraView.sourceBitmap);
        // With a picture loaded, save replaces the shutter; size stays hidden for a small picture.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.size).getVisibility());

        camera.findViewById(R.id.close).performClick();
        // Close drops the source bitmap and brings the shutter back.
        assertNull(camera.cameraView.sourceBitmap);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void theSavedFrameGoesTurnedIntoTheCollection() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(camera, 64, 48);
        camera.findViewById(R.id.save).performClick();
        // The GL pass hands the rendered frame to the shutter's callback; here the test does.
        camera.cameraView.bitmapCallback.onBitmapCaptured(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        // listFiles returns null if the folder is missing, so this relies on the save creating it.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Blur Camera Collection").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // A 40 by 30 frame comes back 30 wide and 40 tall, so the save turns the frame a quarter
        // turn.
        assertEquals(30, jpeg.getWidth());
        assertEquals(40, jpeg.getHeight());
    }

    @Test
    public void aSaveTakesTheNameNoEarlierPhotoHas() throws Exception {
        // Creates empty files Image-0 to Image-9998, so the save must take the next unused number,
        // 9999.
        File collection = new File(Environment.getExternalStorageDirectory(), "Blur Camera Collection");
        collection.mkdirs();
        for (int n = 0; n < 9999; n++) {
            new File(collection, "Image-" + n + ".jpg").createNewFile();
        }
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(camera, 64, 48);
        camera.findViewById(R.id.save).performClick();
        camera.cameraView.bitmapCallback.onBitmapCaptured(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        assertTrue(new File(collection, "Image-9999.jpg").length() > 0);
        for (File earlier : collection.listFiles()) {
            // Only the new file has content; every earlier file is still zero length, so none was
            // overwritten.
            assertEquals(earlier.getName().equals("Image-9999.jpg"), earlier.length() > 0);
        }
    }

    @Test
    public void largePicturesAreScaledUnlessToggledAndRotateTurnsTheOriginal() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With scaling on, the 2000 by 1000 picture loads 1280 wide; the rotate check below shows
        // a height of 640, keeping the 2:1 ratio.
        pick(camera, 2000, 1000);
        assertEquals(1280, camera.cameraView.sourceBitmap.getWidth());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.size).getVisibility());

        camera.findViewById(R.id.rotate).performClick();
        assertEquals(640, camera.cameraView.sourceBitmap.getWidth());
        assertEquals(1280, camera.cameraView.sourceBitmap.getHeight());

        // Size turns scaling off and reloads from the original, which keeps the rotation: 1000 by
        // 2000 at full size.
        camera.findViewById(R.id.size).performClick();
        assertEquals(1000, camera.cameraView.sourceBitmap.getWidth());
        assertEquals(2000, camera.cameraView.sourceBitmap.getHeight());
    }

    @Test
    public void theRatePromptComesOnTheThirdStartUntilNever() {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = camera.getPreferences(Context.MODE_PRIVATE);
        // setup already counted the first start.
        assertEquals(1, prefs.getLong("starts", 0));
        camera.checkRatePrompt();
        assertEquals("a start within ten minutes is not counted", 1, prefs.getLong("starts", 0));

        // starttime 0 puts the last counted start far in the past, and starts 2 makes this call
        // count the third start, which shows the prompt.
        prefs.edit().putLong("starttime", 0).putLong("starts", 2).commit();
        camera.checkRatePrompt();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button sets ratenever.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("ratenever", false));

        // Clearing both times would otherwise allow another prompt; ratenever must still suppress
        // it, and rated stays unset.
        prefs.edit().putLong("starttime", 0).putLong("ratetime", 0).commit();
        camera.checkRatePrompt();
        assertSame("no new prompt", dialog, ShadowAlertDialog.getLatestDialog());
        assertFalse(prefs.getBoolean("rated", false));
    }

    /**
     * Requires the button to be visible, non-empty and fully on screen horizontally; vertically
     * only the bottom edge is checked.
     */
    private static void assertInsideTheScreen(View button) {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        DisplayMetrics screen = button.getResources().getDisplayMetrics();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.getWidth() > 0 && at[0] >= 0 && at[0] + button.getWidth() <= screen.widthPixels);
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= screen.heightPixels);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theShutterAndSaveButtonsLieInsideTheScreen() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertInsideTheScreen(camera.findViewById(R.id.photo));
        pick(camera, 2400, 1600);
        // Lets layout changes after the pick settle before save is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertInsideTheScreen(camera.findViewById(R.id.save));
    }
}
