/*
 * Runs the main screen of a blur camera: a CameraView shows either the live camera or a picked
 * picture or video, and four seek bars set its blur parameters through updateControls. Button and
 * touch handlers are separate listener classes, and each is given this activity, whose public
 * fields and methods (cameraView, overlayView, the seek bars, handleOverlayTouch, rotateImage,
 * save and others) they can reach. A non-null cameraView.sourceBitmap means image mode and a null
 * one means camera mode, and that choice decides which buttons are shown and whether the camera is
 * opened on resume. Lifecycle order matters: onCreate finds every view before updateControls runs,
 * onResume opens the camera and checks the rate prompt, and onPause closes the camera.
 * SharedPreferences hold the counters for the rate prompt, and an interstitial ad is kept loaded
 * for the back button.
 */
package com.drarivel.blurcamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.CameraGestureListener;
import com.garvobex.ConsumeTouchListener;
import com.garvobex.ControlsToggleListener;
import com.garvobex.FadeOutListener;
import com.garvobex.NoOpDialogListener;
import com.garvobex.PickMediaListener;
import com.garvobex.ProgressListener;
import com.garvobex.RateDialogListener;
import com.garvobex.RateNeverListener;
import com.garvobex.ResetListener;
import com.garvobex.RotateButtonListener;
import com.garvobex.ScaleListener;
import com.garvobex.SeekBarGestureListener;
import com.garvobex.ShutterListener;
import com.garvobex.SizeToggleListener;
import com.garvobex.TouchForwarder;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends Activity {

    /**
     * Set to this activity in onCreate.
     */
    Context context;
    public CameraView cameraView;
    public OverlayView overlayView;
    public ImageView rotate, camera, range, rate;
    ImageView saveButton, photoButton;
    public SeekBar seekBarY, seekBarR, seekBarS, seekBarC;

    public AlphaAnimation overlayFadeAnimation;
    public TextView centerText;
    /**
     * Fixed folder under the external storage root; saveDirectory starts here and is reset to it
     * whenever a new picture is picked.
     */
    public File defaultDirectory = new File(Environment.getExternalStorageDirectory().toString()+"/Blur Camera Collection");
    public File saveDirectory = defaultDirectory;
    /**
     * Null means no name was taken from a picked image; otherwise it is the picked file's name
     * without its last extension.
     */
    public String saveFileName = null;
    /**
     * When true, the next successful pick for request 7 is first tried as a video through
     * playVideo; if that throws, the result is decoded as an image instead.
     */
    public boolean pendingUriLoad = false;

    InterstitialAd interstitialAd;

    /**
     * Builds a new interstitial and starts loading it. It uses the remote-config ad unit when that
     * string is non-empty and the string resource otherwise. It runs in onCreate and again after a
     * shown ad closes.
     */
    public void loadInit() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(!Utils.remoteConfig.getString(Utils.admob_int).equals("") ? Utils.remoteConfig.getString(Utils.admob_int) : getString(R.string.admob_interstitial_ads));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Clears the container, unregisters the ad from earlier views, inflates the ad layout into the
     * container, fills its text fields and registers the title and call-to-action as click
     * targets. Any exception is printed and can leave the container partly filled.
     */
    private void inflateAdForBack(Context context, NativeAd nativeAd, LinearLayout view) {
        try {
            view.removeAllViews();

            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.

            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, view, false);
            view.addView(adView);

            // The AdChoices container is looked up in the inflated ad view.
            RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);

            // A failure to build the AdChoices view is swallowed so the rest of the ad still
            // renders.
            try {
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);
            } catch (Exception e) {
            }

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());



            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Resolves a picked content Uri to a file path with two queries. The first reads column 0 of
     * the Uri's first row as a document id and keeps the text after its last colon, so "image:42"
     * gives "42". The second looks that id up in the external images table and returns its DATA
     * column. Any failure throws; the only shown caller catches it and keeps the default folder.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        String id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, android.provider.MediaStore.Images.Media._ID + " = ? ", new String[]{id}, null);
        String path;
        try {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        return path;
    }

    /**
     * ACTION_DOWN shows the overlay at half opacity and sets cameraView.debugFlush. ACTION_UP
     * replaces any running fade with a 500 ms fade from 0.5 to 0 that reports to FadeOutListener.
     * Other actions, such as moves, change nothing.
     */
    public void handleOverlayTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (overlayFadeAnimation != null) {
                // The listener is detached before cancel so the cancelled fade does not reach
                // FadeOutListener.
                overlayFadeAnimation.setAnimationListener(null);
                overlayFadeAnimation.cancel();
                overlayFadeAnimation = null;
            }
            // Clears the view's animation so the fixed alpha set next is not overridden by an old
            // fade.
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);
            overlayView.setVisibility(View.VISIBLE);
            cameraView.debugFlush = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (overlayFadeAnimation != null) {
                overlayFadeAnimation.setAnimationListener(null);
                overlayFadeAnimation.cancel();
                overlayFadeAnimation = null;
            }
            overlayView.clearAnimation();
            overlayFadeAnimation = new AlphaAnimation(0.5f, 0.0f);
            overlayFadeAnimation.setDuration(500);
            overlayFadeAnimation.setStartOffset(0);
            overlayFadeAnimation.setAnimationListener(new FadeOutListener(this));
            overlayView.startAnimation(overlayFadeAnimation);
        }
    }

    /**
     * Overwrites the file, because append is false, with a JPEG at quality 100, then broadcasts a
     * media scan for it. Returns false on any exception, true otherwise.
     */
    public boolean saveBitmapToFile(File file, Bitmap bmp) {
        logDebug(file.toString());
        try {
            OutputStream os = new FileOutputStream(file, false);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void logDebug(String msg) {
        Log.i("TiltShiftCam", msg);
    }

    /**
     * In image mode, builds a copy of originalBitmap turned 90 degrees and hands it to setBitmap;
     * a failure leaves the image as it was. In camera mode, adds 90 to rotationOffset without
     * wrapping, so repeated presses give 90, 180, 270, 360 and so on.
     */
    public void rotateImage() {
        if (cameraView.sourceBitmap != null && cameraView.originalBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            try {
                cameraView.setBitmap(Bitmap.createBitmap(cameraView.originalBitmap, 0, 0, cameraView.originalBitmap.getWidth(), cameraView.originalBitmap.getHeight(), matrix, false));
            } catch (Exception e) {
            }
        } else {
            // camera mode: turn the preview by another quarter
            Log.w("msg", "rotateImage " + cameraView.rotationOffset);
            cameraView.rotationOffset += 90;
            Log.w("msg", "rotateImage " + cameraView.rotationOffset);
        }
    }

    public void updateControls() {
        // Maps each progress value linearly. With the onCreate defaults, Y=450 gives offsetY
        // 2*0.45-1 = -0.1, R=500 gives blurRadius 0.5/4 = 0.125, S=100 gives offsetZ 0.1, and
        // C=500 gives blurStrength 1.0.
        cameraView.offsetY = 2.0f * (0.001f * seekBarY.getProgress()) - 1.0f;

        cameraView.blurRadius = 0.001f * seekBarR.getProgress() / 4;
        cameraView.offsetZ = 0.001f * seekBarS.getProgress();
        cameraView.blurStrength = 2.0f * (0.001f * seekBarC.getProgress());
        overlayView.invalidate();
        if (cameraView.sourceBitmap != null) {
            // loaded image
            findViewById(R.id.close).setVisibility(View.VISIBLE);
            findViewById(R.id.rotate).setVisibility(View.VISIBLE);
            // The size toggle appears only when the original image is larger than
            // CameraView.maxBitmapSize on either side.
            if (cameraView.originalBitmap.getWidth() > CameraView.maxBitmapSize || cameraView.originalBitmap.getHeight() > CameraView.maxBitmapSize) {
                findViewById(R.id.size).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.size).setVisibility(View.GONE);
            }
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            // camera mode
            findViewById(R.id.close).setVisibility(View.GONE);
            findViewById(R.id.rotate).setVisibility(View.GONE);
            findViewById(R.id.size).setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }
        // Re-renders on demand only in image mode.
        if (cameraView.sourceBitmap != null) {
            cameraView.requestRender();
        }
        ((ImageView) findViewById(R.id.size)).setImageResource(cameraView.scaleLargeBitmaps ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
    }

    /**
     * Decides on each resume whether to show the rate dialog. A call within 10 minutes of the
     * stored starttime only refreshes starttime and stops, so frequent resumes keep pushing the
     * window forward. Otherwise it counts one start. It then stops if the user already rated or
     * chose never. The dialog opens once at least 3 starts are counted and more than 12 hours have
     * passed since it was last shown.
     */
    public void checkRatePrompt() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

        Log.i("rateme","starts: "+ prefs.getLong("starts", 0L));
        Log.i("rateme","starttime: "+ prefs.getLong("starttime", 0L));
        Log.i("rateme","rated: "+ prefs.getBoolean("rated", false));
        Log.i("rateme","ratenever: "+ prefs.getBoolean("ratenever", false));
        Log.i("rateme","ratetime: "+ prefs.getLong("ratetime", 0L));


        // cooldown 10 min
        if (System.currentTimeMillis() < prefs.getLong("starttime", 0L) + 600000L) {
            Log.i("rateme", "aborting: already tried less than 600000ms ago");
            // starttime is refreshed on the aborted path too, and onPause also writes it.
            prefs.edit().putLong("starttime", System.currentTimeMillis()).apply();
            return;
        }
        prefs.edit().putLong("starttime", System.currentTimeMillis()).apply();
        prefs.edit().putLong("starts", prefs.getLong("starts", 0L) + 1).apply();

        if (prefs.getBoolean("rated", false)) {
            Log.i("rateme", "aborting: already rated");
            return;
        }
        if (prefs.getBoolean("ratenever", false)) {
            Log.i("rateme", "aborting: user never wants to rate");
            return;
        }
        if (prefs.getLong("starts", 0L) >= 3) {
            // 43200000 ms is 12 hours, measured from the ratetime written in showRateDialog. Its
            // default of 0 lets the first eligible check pass.
            if (System.currentTimeMillis() > prefs.getLong("ratetime", 0L) + 43200000L) {
                showRateDialog();
            }
        }
    }

    public void showRateDialog() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // ratetime is stored before showing, so the 12-hour gap starts when the dialog appears,
        // whichever button is chosen.
        prefs.edit().putLong("ratetime", System.currentTimeMillis()).apply();
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.dlg_rate_title);
        dlg.setMessage(R.string.dlg_rate_message);
        dlg.setPositiveButton(R.string.dlg_rate_rate, new RateDialogListener(this));
        dlg.setNegativeButton(R.string.dlg_rate_later, new NoOpDialogListener(this));
        // Only the never listener is handed the preferences.
        dlg.setNeutralButton(R.string.dlg_rate_never, new RateNeverListener(this, prefs));
        dlg.show();
    }

    /**
     * Opens the store listing for this app's own package name through an ACTION_VIEW intent.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
    }

    /**
     * Handles a media pick with request code 7. The video path returns early when it succeeds. The
     * image path decodes the stream, passes it to setBitmap, then tries to use the source file's
     * folder and base name for saving. updateControls runs at the end for every result, cancelled
     * ones included.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TiltShiftCam", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (pendingUriLoad && requestCode == 7 && resultCode == RESULT_OK) {
            try {
                cameraView.playVideo(data.getData());
                updateControls();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                Log.i("TiltShiftCam", "onActivityResult: " + data.getDataString());
                InputStream inputStream = this.getContentResolver().openInputStream(data.getData());
                Bitmap photo = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                cameraView.setBitmap(photo);
                // The save target is reset before the lookup, so a failed lookup leaves the
                // default folder and no name.
                this.saveDirectory = this.defaultDirectory;
                this.saveFileName = null;
                // only look up the source folder once the image has loaded
                try {
                    logDebug(data.toString());
                    Uri uri = data.getData();
                    logDebug(uri.toString());
                    File file = new File(getPathFromUri(uri));
                    logDebug(file.toString());
                    File folder = file.getParentFile();
                    logDebug(folder.toString());
                    // The source folder is used only if the file exists and its folder is a
                    // writable directory.
                    if (file.exists() && folder.isDirectory() && folder.canWrite()) {
                        this.saveDirectory = folder;
                        String filename = file.getName();
                        int dotpos = filename.lastIndexOf(".");
                        // A dot at position 0 is kept, so ".hidden" stays whole while "IMG_1.jpg"
                        // becomes "IMG_1".
                        if (dotpos > 0) {
                            filename = filename.substring(0, dotpos);
                        }
                        this.saveFileName = filename;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        updateControls();
    }

    /**
     * When an interstitial is loaded, it is shown and the activity finishes once the ad closes,
     * after starting a fresh load. Otherwise back is handled normally and the activity finishes.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInit();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display rotation is updated only while a camera is open.
        if (cameraView.camera != null) {
            cameraView.updateDisplayRotation();
        }
    }

    /**
     * Sets up the layout, window flags, screen size in Utils, seek bar defaults and every
     * listener, then hides the overlay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_3);
        context = this;

        // The interstitial starts loading first, so it has the most time to be ready for a back
        // press.
        loadInit();
        cameraView = (CameraView) findViewById(R.id.cameraView);
        overlayView = (OverlayView) findViewById(R.id.overlayView);
        seekBarY = (SeekBar) findViewById(R.id.seekY);
        seekBarR = (SeekBar) findViewById(R.id.seekR);
        seekBarS = (SeekBar) findViewById(R.id.seekS);
        seekBarC = (SeekBar) findViewById(R.id.seekC);
        rotate = (ImageView) findViewById(R.id.action_rotate_image2);
        camera = (ImageView) findViewById(R.id.action_switch_camera2);
        range = (ImageView) findViewById(R.id.action_switch_range2);
        rate = (ImageView) findViewById(R.id.action_rate2);
        saveButton = (ImageView) findViewById(R.id.save);
        photoButton = (ImageView) findViewById(R.id.photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The screen size in pixels is stored in the shared Utils fields.
        Utils.width = dm.widthPixels;
        Utils.height = dm.heightPixels;

        // reset progress on every app start
        seekBarY.setProgress(450);
        seekBarR.setProgress(500);
        seekBarS.setProgress(100);
        seekBarC.setProgress(500);


        SeekBar[] seekBars = new SeekBar[]{seekBarR, seekBarY, seekBarS, seekBarC};

        for (int i = 0; i < 4; i++) {
            seekBars[i].setOnSeekBarChangeListener(new ProgressListener(this));
        }

        updateControls();


        SeekBar[] gestureSeekBars = new SeekBar[]{seekBarR, seekBarY, seekBarS, seekBarC};



        for (int i = 0; i < 4; i++) {
            final SeekBar seekBar = gestureSeekBars[i];

            // Each seek bar gets its own one-element flag, shared by its gesture listener and its
            // touch listener. Each gesture listener also captures that bar's default progress.
            final boolean[] gestureInProgress = {false};
            GestureDetector gestureDetector = new GestureDetector(new SeekBarGestureListener(this, seekBar, seekBar.getProgress(), gestureInProgress));
            seekBar.setOnTouchListener(new ConsumeTouchListener(this, gestureInProgress, gestureDetector));
        }


        // The shutter sound is created only on API 16 and up; otherwise ShutterListener receives
        // null.
        MediaActionSound sound = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);
        }
        ShutterListener shutterListener = new ShutterListener(this, sound, findViewById(R.id.flashView));

        // One ShutterListener serves both the photo and save buttons; updateControls shows only
        // one of them at a time.
        findViewById(R.id.photo).setOnClickListener(shutterListener);
        findViewById(R.id.save).setOnClickListener(shutterListener);

        findViewById(R.id.open).setOnClickListener(new PickMediaListener(this));


        findViewById(R.id.close).setOnClickListener(new ResetListener(this));

        findViewById(R.id.rotate).setOnClickListener(new RotateButtonListener(this));

        // Touches on the camera view go through TouchForwarder, which holds both a pinch detector
        // and a gesture detector.
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
        GestureDetector gestureDetector = new GestureDetector(this, new CameraGestureListener(this));
        TouchForwarder touchForwarder = new TouchForwarder(this, scaleDetector, gestureDetector);
        cameraView.setOnTouchListener(touchForwarder);

        View sizeButton = findViewById(R.id.size);
        sizeButton.setOnClickListener(new SizeToggleListener(this));

        // The overlay starts hidden; handleOverlayTouch shows it on touch-down.
        overlayView.setVisibility(View.INVISIBLE);

        findViewById(R.id.menuButton).setOnClickListener(new ControlsToggleListener(this));
    }

    @Override
    protected void onPause() {
        Log.i("TiltShiftCam", "onPause");
        // The camera is released whenever the activity leaves the foreground.
        cameraView.closeCamera();
        // try to prevent rate popup on resume
        getPreferences(Context.MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    @Override
    protected void onResume() {

        Log.i("TiltShiftCam", "onResume");
        super.onResume();

        try {
            // The camera is opened only in camera mode. Any exception from opening, the rate check
            // or rotation shows a toast and finishes the activity.
            if (cameraView.sourceBitmap == null) {
                cameraView.openCamera();
            }
            checkRatePrompt();
            if (cameraView.camera != null) {
                cameraView.updateDisplayRotation();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Try again", Toast.LENGTH_LONG).show();
            finish();
        }
    }



    /**
     * Writes Utils.bits as a JPEG into the default collection folder under a random free name. It
     * first turns the bitmap 90 degrees and stores the result back into Utils.bits. It then
     * records the path in Utils.fname, asks the media scanner to index the file, inserts a
     * MediaStore row and broadcasts a scan.
     */
    public void save() {

        File picDir = new File(Environment.getExternalStorageDirectory().toString()+"/Blur Camera Collection");
        File myDir = new File(picDir.getAbsolutePath());
        myDir.mkdirs();

        Random generator = new Random();
        // The name is "Image-<n>.jpg" with n from 0 to 9999, drawn again while that name is taken.
        int n = 10000;
        n = generator.nextInt(n);

        String fName = "Image-" + n + ".jpg";
        File imageFile = new File(myDir, fName);
        while (imageFile.exists()) {
            imageFile = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
        }

        // Creating the empty file claims the chosen name before the bitmap is written into it.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (OutputStream out = new FileOutputStream(imageFile)) {

            Matrix matrix = new Matrix();

            matrix.postRotate(90);
            Utils.bits = Bitmap.createBitmap(Utils.bits, 0, 0, Utils.bits.getWidth(), Utils.bits.getHeight(), matrix, false);


            Utils.bits.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Utils.fname = imageFile.getAbsolutePath();

            out.flush();
            out.close();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{Utils.fname}, null, new MediaScanLogger());

            addImageGallery(imageFile);
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(imageFile));
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Runs even when writing failed. On KitKat and up it broadcasts a scan of the one file;
        // older versions broadcast a media-mounted event for the whole storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imageFile));
            sendBroadcast(intent);
        } else {
            try {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));

            } catch (Exception e) {
            }
        }

    }



    /**
     * Logs each completed scan's path and resulting Uri.
     */
    class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.i("ExternalStorage", "Scanned " + path + ":");
            Log.i("ExternalStorage", "-> uri=" + uri);
        }
    }

    /**
     * Inserts an external images row with the file's path and a JPEG MIME type; any failure is
     * ignored.
     */
    private void addImageGallery(File file) {

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {

        }

    }



}
