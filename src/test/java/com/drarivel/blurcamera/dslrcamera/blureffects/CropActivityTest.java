package com.drarivel.blurcamera.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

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
        CropActivity.sourceBitmap = null;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(picture)).setup().get();
        CropImageView view = crop.findViewById(R.id.cropimage);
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
        assertEquals(80, CropActivity.sourceBitmap.getWidth());
        assertEquals(120, CropActivity.sourceBitmap.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreen() throws Exception {
        CropActivity crop = openAndLoad(Uri.fromFile(new File("/no/such/picture.png")));
        assertTrue(crop.isFinishing());
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
    }
}
