/*
 * Grid screen of the files saved in the Blur Camera Collection folder on external storage.
 * onCreate shows a blocking progress dialog while a background thread lists the folder, decodes a
 * downsampled thumbnail for each entry and builds the adapter. The thread then dismisses the
 * dialog, and the dismiss listener attaches the adapter to the grid. The path and thumbnail lists
 * are filled in one loop, so one index refers to the same file in both, and tapping a cell opens
 * ShareImageActivity with that file's path.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;

import java.io.File;
import java.util.ArrayList;

public class SavedHistoryActivity extends Activity {
    int currentPosition;
    /**
     * Number of grid items. It is set to the folder's entry count and stays 0 when the folder
     * cannot be listed.
     */
    int imageCount = 0;
    TextView noImageText;
    GridView gridView;
    ImageAdapter adapter;
    File[] files;
    /**
     * imagePaths and bitmaps are appended together for each file, so index i in one matches index
     * i in the other.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    static ArrayList<String> imgpathlist = new ArrayList<String>();
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    Bitmap lastBitmap;
    Context context;
    RelativeLayout textLayout;

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved_history);

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        noImageText = (TextView) findViewById(R.id.no_image);
        textLayout = (RelativeLayout) findViewById(R.id.rel_text);
        noImageText.setTypeface(ExifUtils.getTypeface(SavedHistoryActivity.this));
        TextView header_txt = (TextView) findViewById(R.id.SavedPictures);
        header_txt.setTypeface(ExifUtils.getTypeface(SavedHistoryActivity.this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
        findViewById(R.id.btn_home).setOnClickListener(new HomeClickListener());

        final ProgressDialog progressDialog;
        // The dialog is indeterminate and not cancelable, so the user cannot close it before
        // loading ends. Closing it is what attaches the adapter.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.plzwait), true);
        progressDialog.setCancelable(false);

        // Listing and decoding every file runs off the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    getFromSdcard();
                    context = SavedHistoryActivity.this;
                    gridView = (GridView) findViewById(R.id.gridView);
                    adapter = new ImageAdapter(context, imagePaths);

                    // Keeps the progress dialog up for at least one more second after loading.
                    Thread.sleep(1000);


                } catch (Exception e) {
                }
                // This sits outside the try, so the dialog is dismissed even when loading throws.
                // Any exception in the block is dropped.
                progressDialog.dismiss();
            }
        }).start();

        progressDialog.setOnDismissListener(new GridAttachDismissListener());
    }

    class GridAttachDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Sets the adapter only after the loading thread has finished and dismissed the
            // dialog, so the grid sees filled lists.
            gridView.setAdapter(adapter);
        }
    }

    class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<String> paths = new ArrayList<String>();

        public ImageAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Holds the caller's list itself, not a copy, so it sees the same paths the loader
            // added.
            this.paths = paths;
        }

        /**
         * One item per folder entry, matching the size of both lists.
         */
        public int getCount() {
            return imageCount;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            currentPosition = position;
            ViewHolder holder;
            // A new cell view is inflated only when no recycled one is given. The ViewHolder tag
            // saves repeating the image lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.grid_item22, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView.setId(position);
            Log.e("position =", "" + position);
            if (imageCount == 0) {
                textLayout.setVisibility(View.VISIBLE);
                Log.e("VISIBLE att ", "" + position);
            } else {
                textLayout.setVisibility(View.INVISIBLE);
                Log.e("INVISIBLE att ", "" + position);
            }
            // The same position indexes bitmaps here and paths in the click listener, so the shown
            // thumbnail and the shared file match. A file that could not be decoded has a null
            // entry and shows no image.
            holder.imageView.setImageBitmap(bitmaps.get(position));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(SavedHistoryActivity.this, ShareImageActivity
                            .class);
                    // Passes the absolute file path under "uri" and marks the caller as
                    // "HistoryActivity" for ShareImageActivity.
                    shareIntent.putExtra("uri", paths.get(position));
                    shareIntent.putExtra("activity", "HistoryActivity");
                    startActivity(shareIntent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Counts every entry in the folder, not only images. If the folder is missing or cannot be
     * listed, the lists stay empty and imageCount stays 0.
     */
    public void getFromSdcard() {
        File file = new File(android.os.Environment.getExternalStorageDirectory().toString() +
                "/Blur Camera Collection");
        files = file.listFiles();
        if (files != null) {
            imageCount = files.length;
            // Walks the listing backwards, so the grid shows the last entry of listFiles first.
            // File.listFiles itself gives no order.
            for (int i = files.length - 1; i >= 0; i--) {
                imagePaths.add(files[i].getAbsolutePath());
                Log.e("count =", "" + imageCount);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Every thumbnail stays in memory, so each is decoded near the 120dp cell: the
                // shorter side is divided down towards 360px, and the decoder rounds the divisor
                // down to a power of two. A 4000x3000 photo therefore decodes to 500x375.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                // Integer division makes any file whose shorter side is under 360px decode at full
                // size: 300x200 gives 200/360 = 0, raised to 1. A file the decoder cannot read
                // reports a width of -1 and also ends at 1.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 360);
                options.inJustDecodeBounds = false;
                lastBitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                bitmaps.add(lastBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();

        }
    }

    class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The home button sets RESULT_OK before finishing. Back and the back button finish
            // without setting a result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
