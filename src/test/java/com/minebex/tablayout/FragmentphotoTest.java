package com.minebex.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.blureffects.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentphotoTest {

    /** The device's media store, holding two pictures. */
    public static class Pictures extends ContentProvider {
        static Cursor opened;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{12, 12, "/sdcard/DCIM/newest.jpg", 1});
            cursor.addRow(new Object[]{11, 11, "/sdcard/DCIM/older.jpg", 1});
            opened = cursor;
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aTappedPictureOpensTheCropScreen() {
        Robolectric.setupContentProvider(Pictures.class, "media");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragmentphoto.newInstance(0, host)).commitNow();

        GridView grid = host.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.ivThumbImg).performClick();

        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("file:///sdcard/DCIM/older.jpg", crop.getDataString());
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPageRecreatedWithoutNewInstanceSizesItsCellsAndClosesItsCursorWithItsView() {
        Robolectric.setupContentProvider(Pictures.class, "media");
        Fragmentphoto.thumbnailSize = 0;
        Fragmentphoto page = new Fragmentphoto();
        Bundle args = new Bundle();
        args.putInt(Fragmentphoto.ARG_PAGE, 0);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        GridView grid = host.findViewById(R.id.gridView1);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(cell.findViewById(R.id.ivThumbImg).getLayoutParams().width > 0);
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertTrue(Pictures.opened.isClosed());
    }
}
