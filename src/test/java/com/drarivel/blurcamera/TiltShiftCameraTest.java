package com.drarivel.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TiltShiftCameraTest {

    @Test
    public void controlsSetTheFocusBandAndTheMenuHidesThem() {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(-0.1f, camera.cameraView.offsetY, 1e-4f);
        assertEquals(1.0f, camera.cameraView.blurStrength, 1e-4f);

        ((SeekBar) camera.findViewById(R.id.seekY)).setProgress(750);
        ((SeekBar) camera.findViewById(R.id.seekC)).setProgress(250);
        assertEquals(0.5f, camera.cameraView.offsetY, 1e-4f);
        assertEquals(0.5f, camera.cameraView.blurStrength, 1e-4f);

        View panel = (View) camera.findViewById(R.id.seekY).getParent();
        camera.findViewById(R.id.menuButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        camera.findViewById(R.id.menuButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void aPickedPictureReplacesThePreviewUntilClosed() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        camera.findViewById(R.id.open).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(camera.cameraView.sourceBitmap);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.photo).getVisibility());

        camera.findViewById(R.id.close).performClick();
        assertNull(camera.cameraView.sourceBitmap);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.close).getVisibility());
    }
}
