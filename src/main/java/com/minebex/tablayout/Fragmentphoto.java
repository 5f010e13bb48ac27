/*
 * Shows every image in the device's external media store as a grid of square thumbnails, newest
 * first, and opens the crop screen for a tapped image. newInstance stores a context and computes
 * the thumbnail width. onCreateView queries the media store into a cursor, which the inner adapter
 * reads row by row and onDestroyView closes. The static fields appContext and thumbnailSize are
 * shared by all instances. A tap records the image path in Utils, starts CropActivity with a file
 * URI and finishes the host activity.
 */
package com.minebex.tablayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.Utils;
import com.drarivel.blurcamera.dslrcamera.blureffects.CropActivity;

import java.io.File;

public class Fragmentphoto extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private Cursor cursor;
    private LayoutInflater inflater;
    static Context appContext;
    /**
     * Width and height in pixels of each square thumbnail: screen width minus 8dp, divided by
     * three. For example, a 1080px screen at density 3 gives (1080 - 24) / 3 = 352.
     */
    static int thumbnailSize;

    /**
     * Keeps the given context in the static appContext, which the width calculation below uses, so
     * the context must not be null.
     */
    public static Fragment newInstance(int page, Context context) {
        Bundle args = new Bundle();
        appContext = context;
        args.putInt(ARG_PAGE, page);
        Fragment fragment = new Fragmentphoto();
        fragment.setArguments(args);
        // three thumbnails per row, minus 8dp of spacing
        thumbnailSize = (appContext.getResources().getDisplayMetrics().widthPixels - (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        appContext.getResources().getDisplayMetrics())) / 3;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("", "on attch");
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(
                R.layout.tab_photo, container, false);

        // Both flags go on the host activity's window, and this fragment never clears them, so
        // they stay set after it is gone.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String[] projection = new String[4];
        projection[0] = MediaStore.Images.ImageColumns._ID;
        projection[1] = MediaStore.Images.ImageColumns._ID;
        projection[2] = MediaStore.Images.ImageColumns.DATA;
        projection[3] = MediaStore.Images.ImageColumns.BUCKET_ID;
        // Sorting by the date taken, descending, puts the newest images first in the grid.
        this.cursor = this.getActivity()
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null,
                        "datetaken DESC");
        // These throw if a column is missing, so a bad projection fails here rather than inside
        // getView, where getColumnIndex would return -1.
        this.cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        this.cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

        // Measured here too, as a page recreated by the system skips newInstance.
        thumbnailSize = (getResources().getDisplayMetrics().widthPixels - (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())) / 3;
        GridView gridView = (GridView) view
                .findViewById(R.id.gridView1);
        gridView.setAdapter(new ImageAdapter(this.getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter reads this cursor on every bind, so the grid must not be bound again once
        // the view is destroyed.
        this.cursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class ImageAdapter extends BaseAdapter {
        public ImageAdapter(Context context) {
        }

        /**
         * One grid cell per cursor row, so an empty media store gives an empty grid.
         */
        public int getCount() {
            return Fragmentphoto.this.cursor.getCount();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            View view = Fragmentphoto.this.inflater.inflate(
                    R.layout.row_gvalbum_list, parent, false);
            ImageView thumbView = (ImageView) view
                    .findViewById(R.id.ivThumbImg);
            ImageView selectionView = (ImageView) view
                    .findViewById(R.id.ivImgSelection);
            // The cursor is shared by all cells, so it has to be moved to this position before any
            // column is read.
            Fragmentphoto.this.cursor.moveToPosition(position);
            int dataColumn = Fragmentphoto.this.cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int idColumn = Fragmentphoto.this.cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            final String imagePath = Fragmentphoto.this.cursor.getString(dataColumn);
            // The list is emptied on every bind, so it holds only the taps made since the last
            // bind. A bind followed by one tap gives size 1 and opens the crop screen; a second
            // tap before any rebind gives size 2 and does nothing.
            Utils.myUri.clear();
            int imageID = Fragmentphoto.this.cursor.getInt(idColumn);
            selectionView.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbView
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            Fragmentphoto.thumbnailSize,
                            Fragmentphoto.thumbnailSize));
            selectionView
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            Fragmentphoto.thumbnailSize,
                            Fragmentphoto.thumbnailSize));
            // Loads the image by its content URI, built from _ID (for example …/images/media/42),
            // center-cropped into the square view with a cross-fade.
            Glide.with(Fragmentphoto.this.getActivity()).load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "" + imageID).toString()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(thumbView);
            thumbView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.myUri.add(imagePath);
                    Utils.selectedImagePath = imagePath;
                    if (Utils.myUri.size() == 1) {
                        // CropActivity gets a file URI built from the DATA path, and the same path
                        // is also left in Utils.selectedImagePath.
                        Fragmentphoto.this.startActivity(new Intent(
                                Fragmentphoto.this.getActivity(), CropActivity.class)
                                .setData(Uri.fromFile(new File(imagePath))));
                        Fragmentphoto.this.getActivity().finish();
                    }
                }
            });
            return view;
        }
    }
}
