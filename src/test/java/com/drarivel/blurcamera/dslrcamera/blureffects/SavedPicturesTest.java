package com.drarivel.blurcamera.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

    private static String save() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        return ExifUtils.saveBitmap(RuntimeEnvironment.getApplication(), picture);
    }

    private static SavedHistoryActivity openHistory() throws InterruptedException {
        SavedHistoryActivity history = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
        GridView grid = history.findViewById(R.id.gridView);
        for (int i = 0; i < 150 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return history;
    }

    @Test
    public void theHistoryListsSavedPicturesAndATapOpensTheShareScreen() throws Exception {
        String first = save();
        Thread.sleep(5);
        String second = save();
        SavedHistoryActivity history = openHistory();
        GridView grid = history.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).performClick();
            Intent next = shadowOf(history).getNextStartedActivity();
            assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
            opened.add(next.getStringExtra("uri"));
        }
        assertEquals(new HashSet<>(Arrays.asList(first, second)), opened);
        assertEquals(View.INVISIBLE, history.findViewById(R.id.rel_text).getVisibility());
    }

    @Test
    public void withNoSavedPicturesTheNoPicturesTextShows() throws Exception {
        SavedHistoryActivity history = openHistory();
        assertEquals(0, ((GridView) history.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.rel_text).getVisibility());
        assertEquals(history.getString(R.string.no_image), ((TextView) history.findViewById(R.id.no_image)).getText().toString());
    }

    @Test
    public void shareSendsTheSavedFileThroughTheFileProvider() throws Exception {
        String path = save();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("uri", path).putExtra("activity", "Effect")).setup().get();
        share.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.drarivel.blurcamera.fileprovider", stream.getAuthority());

        share.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
