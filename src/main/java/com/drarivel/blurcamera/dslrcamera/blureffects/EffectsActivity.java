/*
 * Lets the user blur parts of a photo and save the result. It loads a bitmap from a file path or
 * from CropActivity.sourceBitmap, fits it to the screen, and computes five blurred versions in a
 * background task. A sharp photo view sits under a blurred overlay. The circle, rectangle, eraser,
 * blur-eraser and cut views are each given that overlay and the blurred bitmap, and onClick
 * switches which one is shown and records the tool in currentMode. The chosen blur type is kept as
 * five yes/no flags in shared preferences, read both by the background task and when the screen
 * opens. Saving captures the composed layout, writes it on a worker thread and then opens
 * ShareImageActivity, after an interstitial ad if one has loaded.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.Utils;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;
import com.drarivel.blurcamera.dslrcamera.utils.GPUImageFilterTools;
import com.drarivel.blurcamera.dslrcamera.utils.ImageUtils;
import com.drarivel.blurcamera.dslrcamera.utils.RadialBlur;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

public class EffectsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    ImageView blurPreview4;
    ImageView blurTypeIcon;
    RelativeLayout blurEraseLayout;
    SeekBar blurEraseMaskSeek;
    DrawerBlurEraserView blurEraserView;
    Button blurEraseRedoButton;
    TextView blurEraseRedoText;
    SeekBar blurEraseSeek;
    Button blurEraseUndoButton;
    TextView blurEraseUndoText;
    /**
     * Box blur of originalBitmap, filled in by LongOperation and shown by callMethod when the box
     * type is picked; null until that task has run.
     */
    Bitmap boxBlurBitmap;
    RelativeLayout blurTypeLayout;
    ImageView blurPreview5;
    Button backButton;
    Button cutUndoButton;
    TextView cutUndoText;
    Button cutRedoButton;
    TextView cutRedoText;
    DrawerCutBlurView cutBlurView;
    LinearLayout cutLayout;
    Button doneButton;
    SeekBar eraseMaskSeek;
    DrawerEraserView eraserView;
    Button eraseRedoButton;
    TextView eraseRedoText;
    RelativeLayout eraseLayout;
    SeekBar eraseSeek;
    Button eraseUndoButton;
    TextView eraseUndoText;
    ImageView freeStyleIcon;
    /**
     * Gaussian blur of originalBitmap from gaussinBlur, used for the glass type; filled in by
     * LongOperation.
     */
    Bitmap gaussianBitmap;
    ImageView circleIcon;
    TextView insideText;
    LinearLayout logoLayout;
    TextView outsideText;
    ImageView pointBlurIcon;
    ImageView pointFocusIcon;
    /**
     * Radial blur of originalBitmap centred on the bitmap's middle, used for the line type; filled
     * in by LongOperation.
     */
    Bitmap radialBlurBitmap;
    DrawerCircleView circleView;
    DrawerRectView rectView;
    /**
     * Pixelated copy of originalBitmap from pxlrBlur, used for the pixel type and for the fallback
     * case in LongOperation.
     */
    Bitmap pixelBlurBitmap;
    RelativeLayout completeImageLayout;
    /**
     * originalBitmap is the sharp source after inti1 fits it to viewWidth by viewHeight, and every
     * blur is computed from it. displayBitmap is the blurred version currently in use, fitted to
     * the same box and handed to the drawing views. savedBitmap holds the last capture from
     * saveImage until the worker thread writes it.
     */
    Bitmap originalBitmap, savedBitmap, displayBitmap;
    /**
     * photoView shows the sharp original underneath and overlayImage shows the blurred
     * displayBitmap on top of it; every drawing view is given overlayImage in its setup call.
     */
    ImageView overlayImage, photoView;
    /**
     * Result of ExifUtils.fastblur1 on originalBitmap, used for the simple type and shown in the
     * first preview.
     */
    Bitmap fastBlurBitmap;
    ImageView blurPreview1;
    ImageView blurPreview2;
    ImageView blurPreview3;
    ImageView linearIcon;
    RelativeLayout cuteLayout;

    /*animation for alert*/
    Animation shake;
    //====fb InterstitialAd
    private InterstitialAd interstitialAd;
    //====fb NativeAd for the leave dialog
    NativeAd nativeAd;

    //=====Admob InterstitialAd
    com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Screen width, and screen height minus 111 dp, both measured in inti1. Every bitmap shown on
     * this screen is fitted into this box by ImageUtils.resizeBitmap.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Divisor applied to the shorter image side to get focusRadius. inti1 sets it to alpha + 1,
     * which is 2, before getValueOfFocusRadius runs.
     */
    int sizeDivisor = 4;
    /**
     * True until LongOperation has computed all five blur types once. After that, each run of the
     * task recomputes only the selected type.
     */
    boolean needsBlurs = true;
    ProgressDialog progressDialog;
    /**
     * Last image size read by getValueOfFocusRadius. Both stay 0 if that method runs without a
     * bitmap.
     */
    int imageWidth = 0, imageHeight = 0;
    /**
     * Base added to opacity seek progress in callOpacity. Adding 1 to it gives sizeDivisor in
     * inti1.
     */
    int alpha = 1;
    /**
     * Replaced in inti1 by 65 dp converted to pixels. Passed as the first argument to the circle
     * and rectangle views' setValuesOnCanvas.
     */
    int drawMode = 2;
    /**
     * The five opacity seek bars, paired by index with up_setArr. setSelectedImg shows only the
     * bar at the chosen button's index.
     */
    private View seek_setArr[] = new View[5];
    /**
     * prefs and ed both open the MY_PREFS_NAME file in intil2. ed writes the blur-type flags and
     * the tutorial flags, and prefs reads them back.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor ed;
    /**
     * "yes" only after the blur-type panel is opened while the cut tool is current; every tool
     * button resets it to "no". While it is "no", saveImage puts the cut view in MODE 0 for the
     * capture and restores MODE 3 afterwards.
     */
    String isCutePasteActive = "no";
    /**
     * Set by the tool buttons in onClick to circle, Ract, Erase, BlurErase or cutePasteErase, and
     * empty until a tool is chosen. It is compared with equals, so the exact spelling matters
     * wherever it is read.
     */
    String currentMode = "";
    /**
     * Controls when a tool tap starts LongOperation. It is false from intil2's first launch until
     * that run's onPostExecute sets it true. When the image came from a file, inti1 sets it false,
     * so the first tool tap runs the task.
     */
    boolean firstTym = true;

    /**
     * The five blur-type buttons in a fixed order: line, simple, glass, box, pixel. The order must
     * match seek_setArr.
     */
    private View up_setArr[] = new View[5];
    /**
     * Set on the save worker thread from ExifUtils.saveBitmap and read when the save dialog is
     * dismissed. saveImage resets it to null first, so null there means the write threw.
     */
    String savedUri;
    /**
     * Replaced in inti1 by getValueOfFocusRadius and passed to every drawing view's setup call.
     */
    float focusRadius = 60;
    /**
     * Renders a box blur of originalBitmap through GPUImage's off-screen pipeline and returns a
     * new bitmap, leaving the original unchanged. The strength comes from passing 200 to the app's
     * FilterAdjuster. It runs inside LongOperation's doInBackground, off the UI thread.
     */
    private Bitmap boxBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster filterAdjuster =
                new GPUImageFilterTools.FilterAdjuster(filter);
        filterAdjuster.adjust(200);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(originalBitmap);
    }

    /**
     * Switches the blur type shown in the overlay to an already computed bitmap. The bitmap is
     * fitted to the screen box and becomes displayBitmap, and all four drawing views are set up
     * again from it, so what they draw matches the new type.
     */
    private void callMethod(Bitmap bitmap) {
        displayBitmap = bitmap;
        displayBitmap = ImageUtils.resizeBitmap(displayBitmap, (int) viewWidth, (int) viewHeight);
        overlayImage.setImageBitmap(displayBitmap);
        // The circle and rectangle views receive only the new bitmap through setValuesOnCanvas1.
        // The two eraser views get the full setup with the current brush and mask seek values; the
        // last argument is true for the eraser and false for the blur eraser.
        circleView.setValuesOnCanvas1(displayBitmap);
        rectView.setValuesOnCanvas1(displayBitmap);
        eraserView.setValuesOnCanvas(displayBitmap,
                overlayImage,
                focusRadius,
                eraseSeek.getProgress(),
                eraseMaskSeek.getProgress(),
                true);
        blurEraserView.setValuesOnCanvas(displayBitmap,
                overlayImage,
                focusRadius,
                blurEraseSeek.getProgress(),
                blurEraseMaskSeek.getProgress(),
                false);
    }



    /**
     * Turns an opacity seek value into an alpha for the layer the current tool uses. With alpha 1
     * and the bars' maximum of 254, full progress gives 1 + 254 = 255 and progress 0 gives 1. In
     * Erase mode the overlay is hidden and the value goes to the eraser view. In the other four
     * tool modes it goes to the overlay, which is made visible. With no tool chosen, currentMode
     * is empty and nothing changes.
     */
    private void callOpacity(int progress) {

        if (currentMode.equals("Erase")) {
            overlayImage.setVisibility(View.GONE);
            eraserView.setAlpha(alpha + progress);

        } else if (currentMode.equals("BlurErase") || currentMode.equals("circle") || currentMode.equals("Ract") || currentMode.equals("cutePasteErase")) {
            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(alpha + progress);

        }


    }

    /**
     * Returns a tinted, mutable copy and leaves sourceBitmap as it was. The LightingColorFilter
     * multiplies each RGB channel by the matching channel of color divided by 255 and adds 1 to
     * blue, and the copy is drawn onto itself through that filter. For example, color 0xFF808080
     * roughly halves every channel.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(),
                true);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Same pipeline as boxBlur, but with a Gaussian blur filter and an adjuster value of 100. Runs
     * from LongOperation off the UI thread and returns a new bitmap for the glass type.
     */
    private Bitmap gaussinBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster filterAdjuster =
                new GPUImageFilterTools.FilterAdjuster(filter);
        filterAdjuster.adjust(100);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(originalBitmap);
    }

    /**
     * Posted to completeImageLayout from inti1, so it runs on the UI thread once the view can be
     * laid out. It sizes the container to the fitted original so the stacked layers line up with
     * the bitmap. Any failure, such as a null bitmap, shows the pick-image toast and closes the
     * activity.
     */
    class LayoutSizer implements Runnable {

        LayoutSizer() {
        }

        public void run() {
            try {
                completeImageLayout.getLayoutParams().width = originalBitmap.getWidth();
                completeImageLayout.getLayoutParams().height = originalBitmap.getHeight();
                completeImageLayout.requestLayout();
                completeImageLayout.postInvalidate();
                photoView.setVisibility(View.VISIBLE);
                overlayImage.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Returns the starting focus radius: the shorter side of originalBitmap divided by
     * sizeDivisor. For example, 1200x800 with sizeDivisor 2 gives 800 / 2 = 400, and 800x1200 or
     * 800x800 gives 400 from the width. The division is on ints, so 801 / 2 gives 400. inti1 calls
     * it before fitting the bitmap, so the radius comes from the decoded size. The image size is
     * also stored in imageWidth and imageHeight.
     */
    private float getValueOfFocusRadius() {
        float r = 20;
        if (originalBitmap != null) {
            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();
            if (imageWidth > imageHeight) {
                r = imageHeight / sizeDivisor;
                focusRadius = r;
            } else if (imageHeight > imageWidth || imageHeight == imageWidth) {
                r = imageWidth / sizeDivisor;
                focusRadius = r;
            }
        } else {
            // With no bitmap, imageHeight keeps its last value, 0 at first, so the radius comes
            // out as 0 divided by the divisor.
            r = imageHeight / sizeDivisor;
            focusRadius = r;
            Log.e("complete else  <" + 200 + " , w=" + imageWidth, "h=" + imageHeight);
        }

        return focusRadius;
    }

    /**
     * Mirrors the eraser's undo/redo state onto its buttons: enabled enables the button and count
     * is shown as its count.
     */
    class EraserUndoRedoListener implements DrawerEraserView.UndoRedoListener {
        /**
         * The flag goes straight to setBGDrawable, which enables or disables eraseUndoButton and
         * writes count to eraseUndoText on the UI thread.
         */
        public void enableUndo(boolean enabled, int count) {
            if (enabled) {
                setBGDrawable(eraseUndoText, count, eraseUndoButton, R.drawable.undo, enabled);
            } else {
                setBGDrawable(eraseUndoText, count, eraseUndoButton, R.drawable.undo, enabled);
            }
        }

        /**
         * Same as enableUndo, for eraseRedoButton and eraseRedoText.
         */
        public void enableRedo(boolean enabled, int count) {
            if (enabled) {
                setBGDrawable(eraseRedoText, count, eraseRedoButton, R.drawable.redo, enabled);
            } else {
                setBGDrawable(eraseRedoText, count, eraseRedoButton, R.drawable.redo, enabled);
            }
        }
    }

    /**
     * Fills the leave dialog's adView container with a native ad layout. It clears the container,
     * inflates native_ad_layout_1 into it, copies the ad's advertiser name, body, social context,
     * sponsored label and call-to-action into the views, and registers the layout with the ad for
     * clicks. Called from BackAdListener and from the two fallback listeners.
     */
    final void inflateAdForBack(Context context, NativeAd nativeAd, LinearLayout adView) {
        try {
            // Add the Ad view into the ad container.
            adView.removeAllViews();


            // Unregistering first detaches the ad from whatever views an earlier call bound it to,
            // so it can be registered with the newly inflated layout.
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            LinearLayout adView1 = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adView, false);
            adView.addView(adView1);

            // Add the AdChoicesView
            RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
            // A failure to build the AdChoices icon is swallowed so the rest of the ad still
            // renders.
            try {
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);
            } catch (Exception e) {

            }

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView1.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView1.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView1.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text.
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // The call-to-action button keeps its place in the layout but is invisible when the ad
            // has none.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();

            // Only the title and the call-to-action button react to clicks; the media view and the
            // icon are passed separately for display.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView1, nativeAdMedia, nativeAdIcon, clickableViews);


        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Same pipeline as boxBlur, but with a pixelation filter and an adjuster value of 10. Runs
     * from LongOperation and returns the pixel-type bitmap.
     */
    private Bitmap pxlrBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster filterAdjuster =
                new GPUImageFilterTools.FilterAdjuster(filter);
        filterAdjuster.adjust(10);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(originalBitmap);
    }

    /**
     * Captures what the user sees and hands it to ShareImageActivity. Guides are hidden and the
     * cut view is set for capture, the layout is copied from its drawing cache, and the tool views
     * are restored. The file is written on a worker thread behind a progress dialog, and the
     * dialog's dismiss listener opens the share screen, after an interstitial when one has loaded.
     */
    private void saveImage() {
        // While the cut tool is current and the blur-type panel is not active, the cut view is
        // switched to MODE 0 for the capture. The dismiss listener below switches it back to MODE
        // 3.
        if (currentMode.equals("cutePasteErase") && isCutePasteActive.equals("no")) {
            cutBlurView.setMODE(0);
            cutBlurView.invalidate();
        }
        // The circle and rectangle views are hidden so their guides are not captured.
        circleView.setVisibility(View.GONE);
        rectView.setVisibility(View.GONE);
        // The drawing cache is enabled only long enough to build a bitmap of the whole composed
        // layout from it.
        completeImageLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(completeImageLayout.getDrawingCache());
        completeImageLayout.setDrawingCacheEnabled(false);
        // The logo layout is made visible just to capture it, then hidden again.
        logoLayout.setVisibility(View.VISIBLE);
        logoLayout.setDrawingCacheEnabled(true);
        Bitmap resultBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
        logoLayout.setDrawingCacheEnabled(false);
        logoLayout.setVisibility(View.GONE);
        savedBitmap = bitmap;
        // Makes the current tool's view visible again after the capture; every other tool view
        // stays hidden. If no mode matches, only the two shape views are hidden.
        if (currentMode.equals("circle")) {


            circleView.setVisibility(View.VISIBLE);
            rectView.setVisibility(View.GONE);
            eraserView.setVisibility(View.GONE);
            blurEraserView.setVisibility(View.GONE);
            cutBlurView.setVisibility(View.GONE);

        } else if (currentMode.equals("Ract")) {


            circleView.setVisibility(View.GONE);
            rectView.setVisibility(View.VISIBLE);
            eraserView.setVisibility(View.GONE);
            blurEraserView.setVisibility(View.GONE);
            cutBlurView.setVisibility(View.GONE);
        } else if (currentMode.equals("Eraser")) {


            circleView.setVisibility(View.GONE);
            rectView.setVisibility(View.GONE);
            eraserView.setVisibility(View.VISIBLE);
            blurEraserView.setVisibility(View.GONE);
            cutBlurView.setVisibility(View.GONE);
        } else if (currentMode.equals("BlurErase")) {


            circleView.setVisibility(View.GONE);
            rectView.setVisibility(View.GONE);
            eraserView.setVisibility(View.GONE);
            blurEraserView.setVisibility(View.VISIBLE);
            cutBlurView.setVisibility(View.GONE);
        } else if (currentMode.equals("cutePasteErase")) {

            overlayImage.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.GONE);
            rectView.setVisibility(View.GONE);
            eraserView.setVisibility(View.GONE);
            blurEraserView.setVisibility(View.GONE);
            cutBlurView.setVisibility(View.VISIBLE);
        } else {
            circleView.setVisibility(View.GONE);
            rectView.setVisibility(View.GONE);
        }

        // A local dialog, separate from the progressDialog field that the undo and redo buttons
        // use.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.plzwait), true);
        progressDialog.setCancelable(false);
        // The write runs off the UI thread, and the one-second sleep keeps the dialog up at least
        // that long. If saving throws, savedUri stays null and the share screen does not open.
        savedUri = null;
        new Thread(new Runnable() {
            public void run() {
                try {
                    savedUri = ExifUtils.saveBitmap(EffectsActivity.this, savedBitmap);
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                progressDialog.dismiss();
            }
        }).start();

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


            @Override
            public void onDismiss(DialogInterface dialog) {

                // Undoes the MODE 0 switch made before the capture. It only applies when that
                // switch happened: cut view in MODE 0 and the blur-type panel not active.
                if (cutBlurView.getMODE() == 0 && isCutePasteActive.equals("no")) {
                    cutBlurView.setMODE(3);
                    cutBlurView.invalidate();
                }
                if (savedUri == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                // The share screen opens only after an interstitial closes. The AdMob ad is tried
                // first, then the Facebook one, and if neither has loaded the screen opens at
                // once. Every path passes the saved uri and the caller tag Effect, with request
                // code 3.
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent i = new Intent(EffectsActivity.this, ShareImageActivity.class);
                            i.putExtra("uri", savedUri);
                            i.putExtra("activity", "Effect");
                            startActivityForResult(i, 3);

                        }
                    });
                    admobInterstitial.show();
                } else if (interstitialAd.isAdLoaded()) {


                    // Only the dismiss callback does anything; it opens the share screen the same
                    // way as the other two paths.
                    interstitialAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onAdLoaded(Ad ad) {


                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            Intent i = new Intent(EffectsActivity.this, ShareImageActivity.class);
                            i.putExtra("uri", savedUri);
                            i.putExtra("activity", "Effect");
                            startActivityForResult(i, 3);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(EffectsActivity.this, ShareImageActivity.class);
                    i.putExtra("uri", savedUri);
                    i.putExtra("activity", "Effect");
                    startActivityForResult(i, 3);
                }
            }
        });
    }
    /**
     * Creates and starts loading the native ad used by the leave dialog. The placement id comes
     * from remote config, or from the fb_native string resource when the config value is empty. No
     * listener is attached here; the ad is read later through the nativeAd field.
     */
    public void loadAdForBack() {
        String adpref = Utils.remoteConfig.getString(Utils.fb_native);

        if (adpref.equals("")) {
             nativeAd = new NativeAd(this, getString(R.string.fb_native));
        } else {
             nativeAd = new NativeAd(this, adpref);
        }
        nativeAd.loadAd();

    }

    /**
     * Creates the interstitial shown after saving and starts loading it. The unit id comes from
     * remote config, or from the admob_interstitial_ads resource when that is empty. It must run
     * before saveImage, whose dismiss listener calls isLoaded on it.
     */
    public void loadAdmobInit() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        String adpref = Utils.remoteConfig.getString(Utils.admob_int);
        if (!adpref.equals("")) {
            admobInterstitial.setAdUnitId(Utils.remoteConfig.getString(Utils.admob_int));
        } else {
            admobInterstitial.setAdUnitId(getString(R.string.admob_interstitial_ads));
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("3B401C740D30ACDDD55AD21D882A86DC").build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Creates and loads the second interstitial that saveImage tries when the first has not
     * loaded. The placement id comes from remote config, with the fb_int1 resource as the
     * fallback.
     */
    public void loadFbAd() {
        String adpref = Utils.remoteConfig.getString(Utils.fb_int);
        if (adpref.equals("")) {
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_int1));
        } else {
            interstitialAd = new InterstitialAd(this, adpref);
        }

        // Load a new interstitial ad
        interstitialAd.loadAd();
    }

    /**
     * Loads a native banner ad for the placement adpref and, once it loads, inflates it into
     * frameLayout through inflateAd. onCreate uses this when the bottom banner fails to load. The
     * other callbacks only log.
     */
    public void loadNative(final RelativeLayout frameLayout, String adpref) {
      final   NativeBannerAd nativeBannerAd = new NativeBannerAd(this, adpref);

        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("msg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("msg", "Native ad is loaded and ready to be displayed!");
                // A callback for any ad other than the one created above is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd, frameLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("msg", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }


    /**
     * Inflates native_banner into adView and fills it with the banner ad's call-to-action,
     * advertiser name, social context, sponsored label and icon. The title and call-to-action
     * button are registered for clicks. The layout is added to adView without clearing it first.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, RelativeLayout adView) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner, adView, false);
        adView.addView(adView1);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
        // A failure to build the AdChoices icon is swallowed so the banner still renders.
        try {
            AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        } catch (Exception e) {

        }

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView1, nativeAdIconView, clickableViews);
    }


    /**
     * Shows a leave dialog instead of closing at once. The dialog has a warning message and a
     * banner that, if it fails, is replaced by the native ad. Yes closes the activity, No closes
     * only the dialog, and tapping outside also cancels it.
     */
    public void onBackPressed() {
        try {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.leave_dialog);
            dialog.setCancelable(true);
            TextView textView = dialog.findViewById(R.id.txt_free);
            textView.setText(getResources().getString(R.string.warng_msg));
            textView.setTypeface(Typeface.DEFAULT);
            FrameLayout adContainerDialog = dialog.findViewById(R.id.adView);
            AdView dialogAdView = new AdView(this);
            dialogAdView.setAdSize(AdSize.BANNER);
            // The banner's unit id comes from remote config, or from the admob_banner_ads resource
            // when the value is empty.
            String fbadpreref = Utils.remoteConfig.getString(Utils.admob_banner);

            if (fbadpreref.equals("")) {
                dialogAdView.setAdUnitId(getString(R.string.admob_banner_ads));
            } else {
                dialogAdView.setAdUnitId(Utils.remoteConfig.getString(Utils.admob_banner));
            }
            adContainerDialog.addView(dialogAdView);

            dialogAdView.loadAd(new AdRequest.Builder().build());

            final LinearLayout mNatvieAdCont = dialog.findViewById(R.id.native_ad_container);
            // The banner stays hidden until BackAdListener sees it load; if it fails, the native
            // container is filled instead.
            dialogAdView.setVisibility(View.GONE);
            dialogAdView.setAdListener(new BackAdListener(this, dialogAdView, mNatvieAdCont));
            Button btn_yes = dialog.findViewById(R.id.btn_yes);
            dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (dialogAdView != null) {
                        dialogAdView.destroy();
                    }
                    dialog.cancel();
                }
            });
            // Both buttons destroy the dialog's banner first. Yes then finishes the activity, and
            // No only cancels the dialog.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (dialogAdView != null) {
                        dialogAdView.destroy();
                    }
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            try {
                // Full width, height of the content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
            }
            dialog.show();
        } catch (Exception e) {
            // If building the dialog throws, the activity closes without asking.
            finish();
        }
    }

    // Banner listener of the leave dialog; falls back to the native ad when the banner fails
    private class BackAdListener extends AdListener {
        /**
         * The context used for inflation, the dialog's banner, and the container that receives the
         * native ad when the banner fails.
         */
        private final Context context;
        private final AdView adView;
        private final LinearLayout nativeAdContainer;

        BackAdListener(Context context, AdView adView, LinearLayout nativeAdContainer) {
            this.context = context;
            this.adView = adView;
            this.nativeAdContainer = nativeAdContainer;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adView.setVisibility(View.VISIBLE);
        }

        /**
         * Inflates the activity's nativeAd field, started by loadAdForBack in onCreate, into the
         * dialog's native container.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adView.setVisibility(View.GONE);
            inflateAdForBack(context, nativeAd, nativeAdContainer);
        }
    }

    /**
     * Dispatches every button on the screen. The tool buttons set currentMode and show only that
     * tool's view and panel. The blur-type buttons switch the overlay bitmap. Done saves, back
     * asks before leaving, and the undo and redo buttons act on the eraser, blur-eraser or cut
     * view.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:

                onBackPressed();
                break;
            case R.id.done:
                // Saving goes ahead unless the cut tool is current and the cut view's getPathIs
                // returns true. In that case the inside and outside labels shake and the saveCheck
                // dialog explains.
                if (!cutBlurView.getPathIs() || !currentMode.equals("cutePasteErase")) {
                    saveImage();

                } else {
                    insideText.startAnimation(shake);
                    outsideText.startAnimation(shake);
                    tutorialDialog("saveCheck");
                }
                break;

            // Each blur-type button writes all five flags so exactly one is yes, commits them, and
            // shows the bitmap LongOperation already computed for that type. The stored flag also
            // decides which type LongOperation computes first and which button intil2 highlights
            // next time.
            case R.id.imag_blur_line:
                setSelectedImg(R.id.imag_blur_line);
                ed.putString("simple", "no");
                ed.putString("line", "yes");
                ed.putString("glass", "no");
                ed.putString("box", "no");
                ed.putString("pixl", "no");
                ed.commit();
                callMethod(radialBlurBitmap);
                break;
            case R.id.imag_blur_box:
                setSelectedImg(R.id.imag_blur_box);
                ed.putString("simple", "no");
                ed.putString("line", "no");
                ed.putString("glass", "no");
                ed.putString("box", "yes");
                ed.putString("pixl", "no");
                ed.commit();
                callMethod(boxBlurBitmap);
                break;
            case R.id.imag_blur_simple:
                setSelectedImg(R.id.imag_blur_simple);
                ed.putString("simple", "yes");
                ed.putString("line", "no");
                ed.putString("glass", "no");
                ed.putString("box", "no");
                ed.putString("pixl", "no");
                ed.commit();
                callMethod(fastBlurBitmap);
                break;
            case R.id.imag_blur_glassrine:
                setSelectedImg(R.id.imag_blur_glassrine);
                ed.putString("simple", "no");
                ed.putString("line", "no");
                ed.putString("glass", "yes");
                ed.putString("box", "no");
                ed.putString("pixl", "no");
                ed.commit();
                callMethod(gaussianBitmap);
                break;
            case R.id.imag_blur_pixl:
                setSelectedImg(R.id.imag_blur_pixl);
                ed.putString("simple", "no");
                ed.putString("line", "no");
                ed.putString("glass", "no");
                ed.putString("box", "no");
                ed.putString("pixl", "yes");
                ed.commit();
                callMethod(pixelBlurBitmap);
                break;
            // Sets the cut view to act outside the drawn area; lay_cutInside below sets it to act
            // inside. Both make the overlay visible first.
            case R.id.lay_cutOutside:
                try {
                    overlayImage.setVisibility(View.VISIBLE);
                    cutBlurView.enableInsideCut(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case R.id.lay_cutInside:
                try {
                    overlayImage.setVisibility(View.VISIBLE);
                    cutBlurView.enableInsideCut(true);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            // Opens the circular focus tool. It hides every panel and the other tool views,
            // cancels running animators on both shape views, and redraws the circle view with all
            // three paints at full alpha.
            case R.id.layCircle:
                // When the image came from a file, firstTym is still false here, so the first tool
                // tap starts the blur computation. onPostExecute then sets firstTym true, and
                // later taps skip this step. The task runs in the background while the rest of
                // this case carries on.
                if (!firstTym)
                    new LongOperation().execute("");
                currentMode = "circle";
                isCutePasteActive = "no";
                eraseLayout.setVisibility(View.GONE);
                blurEraseLayout.setVisibility(View.GONE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.GONE);
                overlayImage.setVisibility(View.VISIBLE);

                circleIcon.setImageResource(R.drawable.press_circular);
                linearIcon.setImageResource(R.drawable.unpress_linear);
                pointFocusIcon.setImageResource(R.drawable.unpress_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.unpress_pointblur);
                blurTypeIcon.setImageResource(R.drawable.unpress_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.unpress_freestyle);

                rectView.setVisibility(View.GONE);
                eraserView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.GONE);

                // Animators on both shape views are cancelled before the paints are reset, so a
                // running animation cannot change the alpha after it is set below.
                if (rectView.animator != null) {
                    rectView.animator.cancel();
                }

                if (circleView.animator != null) {
                    circleView.animator.cancel();
                }
                circleView.setVisibility(View.VISIBLE);


                // Alpha 255 on the stroke, fill and dash paints makes the circle guide draw fully
                // opaque when the tool opens.
                circleView.strokePaint.setAlpha(255);
                circleView.fillPaint.setAlpha(255);
                circleView.dashPaint.setAlpha(255);
                circleView.invalidate();

                Log.e("s1", "" + prefs.getString("circle", ""));
                break;
            case R.id.layRect:
                if (!firstTym)
                    new LongOperation().execute("");
                currentMode = "Ract";
                isCutePasteActive = "no";
                eraseLayout.setVisibility(View.GONE);
                blurEraseLayout.setVisibility(View.GONE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.GONE);

                circleIcon.setImageResource(R.drawable.unpress_circular);
                linearIcon.setImageResource(R.drawable.press_linear);
                pointFocusIcon.setImageResource(R.drawable.unpress_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.unpress_pointblur);
                blurTypeIcon.setImageResource(R.drawable.unpress_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.unpress_freestyle);

                if (rectView.animator != null) {
                    rectView.animator.cancel();
                }

                if (circleView.animator != null) {
                    circleView.animator.cancel();
                }
                overlayImage.setVisibility(View.VISIBLE);

                circleView.setVisibility(View.GONE);
                eraserView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.GONE);
                rectView.setVisibility(View.VISIBLE);
                rectView.strokePaint.setAlpha(255);
                rectView.fillPaint.setAlpha(255);
                rectView.dashPaint.setAlpha(255);
                rectView.invalidate();
                Log.e("s2", "" + prefs.getString("ract", ""));
                break;

            // Starts the eraser from a clean state. Earlier strokes are cleared, a fresh listener
            // mirrors undo and redo onto the eraser buttons, and the eraser gets displayBitmap as
            // its image while the overlay is hidden.
            case R.id.layErase:
                if (!firstTym)
                    new LongOperation().execute("");
                eraserView.clearAllChanges();
                eraserView.invalidate();
                eraserView.setUndoRedoListener(new EraserUndoRedoListener());
                circleIcon.setImageResource(R.drawable.unpress_circular);
                linearIcon.setImageResource(R.drawable.unpress_linear);
                pointFocusIcon.setImageResource(R.drawable.press_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.unpress_pointblur);
                blurTypeIcon.setImageResource(R.drawable.unpress_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.unpress_freestyle);
                eraserView.setImageBitmap(displayBitmap);

                currentMode = "Erase";
                isCutePasteActive = "no";
                overlayImage.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);
                blurEraseLayout.setVisibility(View.GONE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.GONE);
                circleView.setVisibility(View.GONE);
                rectView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.GONE);
                eraserView.setVisibility(View.VISIBLE);

                Log.e("s3", "" + prefs.getString("pfocus", ""));
                // The tutorial appears every time this tool opens until its pfocus flag is stored.
                // tutorialDialog stores it only when the user ticks the checkbox.
                if (prefs.getString("pfocus", "").equals(""))
                    tutorialDialog("pfocus");
                break;
            // Opens the blur eraser with its changes cleared. It gets the sharp originalBitmap as
            // its image, while the overlay shows the blurred displayBitmap. A fresh listener
            // mirrors its undo and redo onto the second pair of buttons.
            case R.id.layBlurErase:
                if (!firstTym)
                    new LongOperation().execute("");
                blurEraserView.clearAllChanges();
                blurEraserView.setImageBitmap(originalBitmap);
                blurEraserView.invalidate();
                blurEraserView.setUndoRedoListener(new DrawerBlurEraserView.UndoRedoListener() {
                    public void enableUndo(boolean enabled, int count) {
                        if (enabled) {
                            setBGDrawable(blurEraseUndoText, count, blurEraseUndoButton, R.drawable.undo, enabled);
                        } else {
                            setBGDrawable(blurEraseUndoText, count, blurEraseUndoButton, R.drawable.undo, enabled);
                        }
                    }

                    public void enableRedo(boolean enabled, int count) {
                        if (enabled) {
                            setBGDrawable(blurEraseRedoText, count, blurEraseRedoButton, R.drawable.redo, enabled);
                        } else {
                            setBGDrawable(blurEraseRedoText, count, blurEraseRedoButton, R.drawable.redo, enabled);
                        }
                    }
                });

                circleIcon.setImageResource(R.drawable.unpress_circular);
                linearIcon.setImageResource(R.drawable.unpress_linear);
                pointFocusIcon.setImageResource(R.drawable.unpress_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.press_pointblur);
                blurTypeIcon.setImageResource(R.drawable.unpress_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.unpress_freestyle);

                currentMode = "BlurErase";
                isCutePasteActive = "no";
                overlayImage.setImageBitmap(displayBitmap);
                overlayImage.setVisibility(View.VISIBLE);
                eraseLayout.setVisibility(View.GONE);
                blurEraseLayout.setVisibility(View.VISIBLE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.GONE);
                circleView.setVisibility(View.GONE);
                rectView.setVisibility(View.GONE);
                eraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.VISIBLE);
                Log.e("s4", "" + prefs.getString("pblur", ""));

                // As with the eraser, this tutorial keeps appearing until its pblur checkbox has
                // been ticked once.
                if (prefs.getString("pblur", "").equals(""))
                    tutorialDialog("pblur");

                break;
            // Resets the cut view to MODE 3 with the sharp original and a fresh undo/redo
            // listener. Touch clearing is enabled only here; inti1 turns it off, and
            // onPostExecute keeps it on only while the cut tool is the current mode.
            case R.id.layCute:
                if (!firstTym)
                    new LongOperation().execute("");
                cutBlurView.clearAllChanges();
                cutBlurView.setMODE(3);
                cutBlurView.setImageBitmap(originalBitmap);
                cutBlurView.invalidate();

                cutBlurView.setUndoRedoListener(new DrawerCutBlurView.UndoRedoListener() {
                    public void enableUndo(boolean enabled, int count) {
                        if (enabled) {
                            setBGDrawable(cutUndoText, count, cutUndoButton, R.drawable.undo, enabled);
                        } else {
                            setBGDrawable(cutUndoText, count, cutUndoButton, R.drawable.undo, enabled);
                        }
                    }

                    public void enableRedo(boolean enabled, int count) {
                        if (enabled) {
                            setBGDrawable(cutRedoText, count, cutRedoButton, R.drawable.redo, enabled);
                        } else {
                            setBGDrawable(cutRedoText, count, cutRedoButton, R.drawable.redo, enabled);
                        }
                    }
                });
                // As in the blur-erase tool, the overlay shows the blurred displayBitmap while the
                // cut view holds the sharp original.
                overlayImage.setImageBitmap(displayBitmap);
                overlayImage.setVisibility(View.VISIBLE);
                currentMode = "cutePasteErase";
                isCutePasteActive = "no";

                circleIcon.setImageResource(R.drawable.unpress_circular);
                linearIcon.setImageResource(R.drawable.unpress_linear);
                pointFocusIcon.setImageResource(R.drawable.unpress_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.unpress_pointblur);
                blurTypeIcon.setImageResource(R.drawable.unpress_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.press_freestyle);

                eraseLayout.setVisibility(View.GONE);
                blurEraseLayout.setVisibility(View.GONE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.VISIBLE);
                circleView.setVisibility(View.GONE);
                rectView.setVisibility(View.GONE);
                eraserView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.VISIBLE);
                cutBlurView.enableTouchClear(true);
                Log.e("s5", "" + prefs.getString("cut", ""));
                if (prefs.getString("cut", "").equals(""))
                    tutorialDialog("cut");
                break;
            // Opens the blur-type panel over the current tool. That tool's view stays visible so
            // its drawing remains in place, while the erase, blur-erase and cut panels are hidden.
            // With no tool chosen, only the panel and icons change.
            case R.id.layBlurType:
                if (!firstTym)
                    new LongOperation().execute("");

                circleIcon.setImageResource(R.drawable.unpress_circular);
                linearIcon.setImageResource(R.drawable.unpress_linear);
                pointFocusIcon.setImageResource(R.drawable.unpress_pointfocus);
                pointBlurIcon.setImageResource(R.drawable.unpress_pointblur);
                blurTypeIcon.setImageResource(R.drawable.press_blurtypes);
                freeStyleIcon.setImageResource(R.drawable.unpress_freestyle);


                cutLayout.setVisibility(View.GONE);

                // In Erase mode the overlay stays hidden, and the eraser is given displayBitmap
                // again so it shows the latest blur type.
                if (currentMode.equals("Erase")) {
                    overlayImage.setVisibility(View.GONE);
                    eraseLayout.setVisibility(View.GONE);
                    blurEraseLayout.setVisibility(View.GONE);
                    eraserView.setImageBitmap(displayBitmap);
                    eraserView.setVisibility(View.VISIBLE);

                    circleView.setVisibility(View.GONE);
                    rectView.setVisibility(View.GONE);
                    blurEraserView.setVisibility(View.GONE);
                    cutBlurView.setVisibility(View.GONE);

                } else if (currentMode.equals("BlurErase")) {
                    overlayImage.setVisibility(View.VISIBLE);
                    eraseLayout.setVisibility(View.GONE);
                    blurEraseLayout.setVisibility(View.GONE);

                    eraserView.setVisibility(View.GONE);

                    circleView.setVisibility(View.GONE);
                    rectView.setVisibility(View.GONE);
                    blurEraserView.setVisibility(View.VISIBLE);
                    cutBlurView.setVisibility(View.GONE);
                } else if (currentMode.equals("circle")) {
                    if (rectView.animator != null) {
                        rectView.animator.cancel();
                    }
                    if (circleView.animator != null) {
                        circleView.animator.cancel();
                    }
                    circleView.setVisibility(View.VISIBLE);
                    circleView.strokePaint.setAlpha(255);
                    circleView.fillPaint.setAlpha(255);
                    circleView.dashPaint.setAlpha(255);
                    circleView.invalidate();

                    overlayImage.setVisibility(View.VISIBLE);
                    eraseLayout.setVisibility(View.GONE);
                    blurEraseLayout.setVisibility(View.GONE);

                    circleView.setVisibility(View.VISIBLE);
                    eraserView.setVisibility(View.GONE);
                    blurEraserView.setVisibility(View.GONE);
                    cutBlurView.setVisibility(View.GONE);
                    rectView.setVisibility(View.GONE);
                } else if (currentMode.equals("Ract")) {
                    if (rectView.animator != null) {
                        rectView.animator.cancel();
                    }
                    if (circleView.animator != null) {
                        circleView.animator.cancel();
                    }
                    rectView.strokePaint.setAlpha(255);
                    rectView.fillPaint.setAlpha(255);
                    rectView.dashPaint.setAlpha(255);
                    rectView.invalidate();

                    overlayImage.setVisibility(View.VISIBLE);
                    eraseLayout.setVisibility(View.GONE);

                    blurEraseLayout.setVisibility(View.GONE);
                    rectView.setVisibility(View.VISIBLE);
                    circleView.setVisibility(View.GONE);
                    eraserView.setVisibility(View.GONE);
                    blurEraserView.setVisibility(View.GONE);
                    cutBlurView.setVisibility(View.GONE);
                } else if (currentMode.equals("cutePasteErase")) {
                    isCutePasteActive = "yes";

                    cutBlurView.setMODE(0);
                    cutBlurView.invalidate();
                    overlayImage.setVisibility(View.VISIBLE);
                    eraseLayout.setVisibility(View.GONE);
                    blurEraseLayout.setVisibility(View.GONE);
                    eraserView.setVisibility(View.GONE);
                    circleView.setVisibility(View.GONE);
                    rectView.setVisibility(View.GONE);
                    blurEraserView.setVisibility(View.GONE);
                    cutBlurView.setVisibility(View.VISIBLE);


                }


                // The panel is shown last, in every mode, including when no tool has been chosen.
                blurTypeLayout.setVisibility(View.VISIBLE);

                Log.e("s6", "" + prefs.getString("blurtype", ""));
                if (prefs.getString("blurtype", "").equals(""))
                    tutorialDialog("blurtype");

                break;
            // The eraser's undo runs on the UI thread through runOnUiThread, while the worker
            // thread sleeps 500 ms. The non-cancelable dialog therefore stays up for about half a
            // second before the worker dismisses it. The other five undo and redo buttons below
            // follow the same pattern.
            case R.id.undo:

                // The dialog is stored in the shared progressDialog field, which the worker thread
                // dismisses; a later tap replaces the field.
                progressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {

                    class EraserUndoTask implements Runnable {
                        EraserUndoTask() {
                        }

                        public void run() {
                            eraserView.undoChange();

                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new EraserUndoTask());

                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            // Redo for the eraser view, with the same half-second dialog as undo.
            case R.id.redo:
                progressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {

                    class EraserRedoTask implements Runnable {
                        EraserRedoTask() {
                        }

                        public void run() {
                            eraserView.redoChange();

                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new EraserRedoTask());

                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            // Undo for the cut view, updating the cut buttons through the listener set in the
            // layCute case.
            case R.id.undo2:

                progressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {

                    class CutUndoTask implements Runnable {
                        CutUndoTask() {
                        }

                        public void run() {
                            cutBlurView.undoChange();
                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new CutUndoTask());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            // Redo for the cut view.
            case R.id.redo2:
                progressDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {

                    class CutRedoTask implements Runnable {
                        CutRedoTask() {
                        }

                        public void run() {
                            cutBlurView.redoChange();

                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new CutRedoTask());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            // Undo for the blur eraser, whose buttons are updated by the listener set in the
            // layBlurErase case.
            case R.id.undo1:

                progressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {

                    class BlurEraseUndoTask implements Runnable {
                        BlurEraseUndoTask() {
                        }

                        public void run() {
                            blurEraserView.undoChange();

                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new BlurEraseUndoTask());

                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            // Redo for the blur eraser.
            case R.id.redo1:
                progressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {


                    class BlurEraseRedoTask implements Runnable {
                        BlurEraseRedoTask() {
                        }

                        public void run() {
                            blurEraserView.redoChange();

                        }
                    }

                    public void run() {
                        try {
                            runOnUiThread(new BlurEraseRedoTask());

                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;

            default:
                break;
        }
    }


    /**
     * Sets up a full-screen window without a title, starts loading the three ads used later, looks
     * up the views, and adds a bottom banner that falls back to a native banner on failure. It
     * then hands the src extra to inti1, which loads the image and wires the tools.
     */
    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_overlays);
        // All three ads start loading before the image is set up; saveImage and the leave dialog
        // read them later through their fields.
        loadFbAd();
        loadAdmobInit();
        loadAdForBack();

        photoView = findViewById(R.id.imageView);
        logoLayout = findViewById(R.id.logo_ll);// the hidden title & logo layout
        eraseLayout = findViewById(R.id.lay_erase);
        blurEraseLayout = findViewById(R.id.lay_erase1);
        blurTypeLayout = findViewById(R.id.lay_blrType);
        cutLayout = findViewById(R.id.lay_cut);
        eraseSeek = findViewById(R.id.clear_seek);
        blurEraseSeek = findViewById(R.id.clear_seek1);
        eraseMaskSeek = findViewById(R.id.mask_seek);
        blurEraseMaskSeek = findViewById(R.id.mask_seek1);
        circleView = findViewById(R.id.drawView);
        rectView = findViewById(R.id.drawRectView);
        eraserView = findViewById(R.id.drawEraserView);
        blurEraserView = findViewById(R.id.myBlurEraserView);
        cutBlurView = findViewById(R.id.myCutBlurView);
        doneButton = findViewById(R.id.done);
        overlayImage = findViewById(R.id.overlay_image);
        completeImageLayout = findViewById(R.id.complete_image);

        TextView tapToTouch = findViewById(R.id.tap_to_touch);
        tapToTouch.setTypeface(ExifUtils.getTypeface(this));
        FrameLayout adContainer = findViewById(R.id.adView);
        AdView bannerView = new AdView(this);
        try {
            bannerView.setAdSize(AdSize.BANNER);
            String fbadpreref = Utils.remoteConfig.getString(Utils.admob_banner);

            if (fbadpreref.equals("")) {
                bannerView.setAdUnitId(getString(R.string.admob_banner_ads));
            } else {
                bannerView.setAdUnitId(Utils.remoteConfig.getString(Utils.admob_banner));
            }
            adContainer.addView(bannerView);

            bannerView.loadAd(new AdRequest.Builder().build());
            bannerView.setAdListener(new AdListener() {

                // When the bottom banner fails, it is hidden and a native banner is loaded into
                // native_banner_ad_container. The placement comes from remote config, or from the
                // fb_native_banner resource.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    bannerView.setVisibility(View.GONE);
                    RelativeLayout mNativeBnnerAdView = findViewById(R.id.native_banner_ad_container);
                    String adpreref = Utils.remoteConfig.getString(Utils.fb_native_banner);

                    String placenativebanner;
                    if (adpreref.equals("")) {
                        placenativebanner = getString(R.string.fb_native_banner);
                    } else {
                        placenativebanner = adpreref;
                    }
                    loadNative(mNativeBnnerAdView, placenativebanner);
                }
            });
        } catch (Exception e) {

        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The src extra is an image file path; when it is absent, inti1 takes the bitmap from
        // CropActivity.sourceBitmap.
        inti1(getIntent().getStringExtra("src"));
    }

    /**
     * Loads and fits the source image, sizes the layout, and gives every drawing view its starting
     * bitmap, radius and brush values. It then calls intil2 for the remaining buttons. Any
     * exception closes the activity.
     */
    private void inti1(String imagePath) {

        try {
            // 65 dp in pixels, passed to the circle and rectangle views as their first setup
            // value.
            drawMode = PhotoBlurConstant.dpToPx(EffectsActivity.this, 65);

            backButton = findViewById(R.id.back);
            backButton.setOnClickListener(this);
            // The screen size is read once here; all fitting later uses viewWidth and viewHeight.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            viewWidth = displayMetrics.widthPixels;
            viewHeight = displayMetrics.heightPixels
                    - ImageUtils.dpToPx(this, 111);

            // With no path, the bitmap comes from the static CropActivity.sourceBitmap; otherwise
            // the file is decoded at full size with default options.
            if (imagePath == null) {
                originalBitmap = CropActivity.sourceBitmap;
            } else {

                BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
                originalBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath(), bitmapOption);

                // Opening from a file hides the circle view at once; the other tool views are
                // hidden further below.
                circleView.setVisibility(View.GONE);
            }
            if (originalBitmap == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
            }

            // alpha is 1 here, so sizeDivisor becomes 2 and the focus radius is half the shorter
            // side.
            sizeDivisor = alpha + 1;
            focusRadius = getValueOfFocusRadius();
            doneButton.setOnClickListener(this);

            // Fits the original to the screen box; every blur and every later display bitmap is
            // derived from this fitted copy.
            originalBitmap = ImageUtils.resizeBitmap(originalBitmap, (int) viewWidth, (int) viewHeight);
            if (originalBitmap == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
            }
            // Posting defers the container sizing until the layout has been attached and measured.
            completeImageLayout.post(new LayoutSizer());
            cutBlurView.setOffset(0);

            eraseSeek.setOnSeekBarChangeListener(this);
            blurEraseSeek.setOnSeekBarChangeListener(this);
            eraseMaskSeek.setOnSeekBarChangeListener(this);
            blurEraseMaskSeek.setOnSeekBarChangeListener(this);
            // Brush sizes run from 0 to 50 and start at 15; onProgressChanged ignores 0. The mask
            // bars run from 0 to 15 and start at their maximum, and their values are read only
            // when the eraser views are set up.
            eraseSeek.setMax(50);
            eraseSeek.setProgress(15);
            blurEraseSeek.setMax(50);
            blurEraseSeek.setProgress(15);
            eraseMaskSeek.setMax(15);
            eraseMaskSeek.setProgress(15);
            blurEraseMaskSeek.setMax(15);
            blurEraseMaskSeek.setProgress(15);

            // displayBitmap starts as the unblurred original and is replaced by the blurred result
            // when LongOperation finishes.
            displayBitmap = originalBitmap;
            displayBitmap = ImageUtils.resizeBitmap(displayBitmap, (int) viewWidth, (int) viewHeight);
            if (originalBitmap == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
            }

            overlayImage.setImageBitmap(displayBitmap);
            photoView.setImageBitmap(originalBitmap);

            // First setup of the four drawing views with the fitted bitmap, the overlay and
            // focusRadius. onPostExecute repeats this once the blurred bitmap is ready.
            circleView.setValuesOnCanvas(drawMode, displayBitmap, overlayImage, focusRadius, viewWidth);
            rectView.setValuesOnCanvas(drawMode, displayBitmap, overlayImage, focusRadius, viewWidth);
            eraserView.setValuesOnCanvas(displayBitmap, overlayImage, focusRadius, eraseSeek.getProgress(), eraseMaskSeek.getProgress(), true);
            blurEraserView.setValuesOnCanvas(displayBitmap, overlayImage, focusRadius, eraseSeek.getProgress(), blurEraseMaskSeek.getProgress(), false);
            cutBlurView.setImageBitmap(originalBitmap);
            cutBlurView.enableTouchClear(false);

            // MODE 3, radius 20 and offset 0 are the resting setup the cut view returns to after
            // every LongOperation run.
            cutBlurView.setMODE(3);
            cutBlurView.setRadius(20);
            cutBlurView.setOffset(0);
            cutBlurView.invalidate();

            shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake1);
            insideText = findViewById(R.id.txtInside);
            outsideText = findViewById(R.id.txtOutside);
            // When opened from a file, only the sharp photo shows and every tool is hidden.
            // Setting firstTym to false moves the blur computation to the first tool tap.
            if (imagePath != null) {
                photoView.setVisibility(View.VISIBLE);
                overlayImage.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.GONE);
                blurEraseLayout.setVisibility(View.GONE);
                blurTypeLayout.setVisibility(View.GONE);
                cutLayout.setVisibility(View.GONE);
                circleView.setVisibility(View.GONE);
                rectView.setVisibility(View.GONE);
                eraserView.setVisibility(View.GONE);
                cutBlurView.setVisibility(View.GONE);
                blurEraserView.setVisibility(View.GONE);
                firstTym = false;
            }

            // intil2 must run after the views above are set up, since it can start LongOperation,
            // whose onPostExecute uses them.
            intil2();

            if (imagePath != null) {
                circleIcon.setImageResource(R.drawable.unpress_circular);
            }

            findViewById(R.id.lay_cutInside).setOnClickListener(this);
            findViewById(R.id.lay_cutOutside).setOnClickListener(this);

        }catch (Exception e) {
            // Any failure during setup closes the screen.
            finish();
        }

    }

    /**
     * Wires the blur-type buttons, the tool buttons and the undo and redo controls. It sets the
     * five opacity bars, restores the saved blur type, and starts the first LongOperation when
     * firstTym is still true.
     */
    private void intil2() {

        cuteLayout = findViewById(R.id.layCute);
        blurPreview1 = findViewById(R.id.img11);
        blurPreview2 = findViewById(R.id.img22);
        blurPreview3 = findViewById(R.id.img33);
        blurPreview4 = findViewById(R.id.img44);
        blurPreview5 = findViewById(R.id.img55);


        // Button order here fixes the index that setSelectedImg uses to pick a seek bar.
        up_setArr[0] = findViewById(R.id.imag_blur_line);

        up_setArr[1] = findViewById(R.id.imag_blur_simple);
        up_setArr[2] = findViewById(R.id.imag_blur_glassrine);
        up_setArr[3] = findViewById(R.id.imag_blur_box);
        up_setArr[4] = findViewById(R.id.imag_blur_pixl);


        // Index pairing with up_setArr: line goes with seek_motion, simple with seek_gausian,
        // glass with seek_line, box with seek_box, and pixel with seek_pixcel.
        seek_setArr[0] = findViewById(R.id.seek_motion);
        seek_setArr[1] = findViewById(R.id.seek_gausian);

        seek_setArr[2] = findViewById(R.id.seek_line);
        seek_setArr[3] = findViewById(R.id.seek_box);
        seek_setArr[4] = findViewById(R.id.seek_pixcel);
        RelativeLayout radialBlur = findViewById(R.id.layCircle);

        radialBlur.setOnClickListener(this);
        RelativeLayout linearBlur = findViewById(R.id.layRect);

        linearBlur.setOnClickListener(this);
        RelativeLayout pointFocus = findViewById(R.id.layErase);

        pointFocus.setOnClickListener(this);
        RelativeLayout pointBlur = findViewById(R.id.layBlurErase);

        pointBlur.setOnClickListener(this);
        RelativeLayout blurTypes = findViewById(R.id.layBlurType);

        blurTypes.setOnClickListener(this);
        RelativeLayout cut = findViewById(R.id.layCute);

        cut.setOnClickListener(this);
        circleIcon = findViewById(R.id.img1Circular);
        linearIcon = findViewById(R.id.img2Linear);
        pointFocusIcon = findViewById(R.id.img3PointFocus);
        pointBlurIcon = findViewById(R.id.img4PointBlur);
        blurTypeIcon = findViewById(R.id.img5BlurType);
        freeStyleIcon = findViewById(R.id.img6FreeStyle);
        eraseUndoButton = findViewById(R.id.undo);
        eraseRedoButton = findViewById(R.id.redo);
        blurEraseUndoButton = findViewById(R.id.undo1);
        blurEraseRedoButton = findViewById(R.id.redo1);
        cutUndoButton = findViewById(R.id.undo2);
        cutRedoButton = findViewById(R.id.redo2);
        eraseUndoText = findViewById(R.id.txt_undo);
        eraseRedoText = findViewById(R.id.txt_redo);
        blurEraseUndoText = findViewById(R.id.txt_undo1);
        blurEraseRedoText = findViewById(R.id.txt_redo1);
        cutUndoText = findViewById(R.id.txt_undo2);
        cutRedoText = findViewById(R.id.txt_redo2);
        // Whatever their variable names, all five bars send their progress to callOpacity through
        // onProgressChanged.
        final SeekBar focusRadiusSeekBar = findViewById(R.id.seek_motion);

        final SeekBar blurTypesSeekBar = findViewById(R.id.seek_gausian);

        final SeekBar lineSeekBar = findViewById(R.id.seek_line);

        final SeekBar boxSeekBar = findViewById(R.id.seek_box);

        final SeekBar pixelSeekBar = findViewById(R.id.seek_pixcel);

        // Each bar runs from 0 to 254 and starts full, so callOpacity can reach 1 + 254 = 255.
        focusRadiusSeekBar.setMax(254);
        focusRadiusSeekBar.setProgress(254);
        blurTypesSeekBar.setMax(254);
        blurTypesSeekBar.setProgress(254);
        lineSeekBar.setMax(254);
        lineSeekBar.setProgress(254);
        boxSeekBar.setMax(254);
        boxSeekBar.setProgress(254);
        pixelSeekBar.setMax(254);
        pixelSeekBar.setProgress(254);
        focusRadiusSeekBar.setOnSeekBarChangeListener(this);
        blurTypesSeekBar.setOnSeekBarChangeListener(this);
        lineSeekBar.setOnSeekBarChangeListener(this);
        boxSeekBar.setOnSeekBarChangeListener(this);
        pixelSeekBar.setOnSeekBarChangeListener(this);
        // The editor and the reader open the same preferences file, so flags committed through ed
        // are visible to prefs at once.
        ed = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

        // Restores the last chosen type. When none of the five flags is "yes", the glass type is
        // selected and stored.
        if (prefs.getString("line", "").equals("yes")) {
            setSelectedImg(R.id.imag_blur_line);
        } else if (prefs.getString("simple", "").equals("yes")) {
            setSelectedImg(R.id.imag_blur_simple);
        } else if (prefs.getString("glass", "").equals("yes")) {
            setSelectedImg(R.id.imag_blur_glassrine);
        } else if (prefs.getString("box", "").equals("yes")) {
            setSelectedImg(R.id.imag_blur_box);
        } else if (prefs.getString("pixl", "").equals("yes")) {
            setSelectedImg(R.id.imag_blur_pixl);
        } else {
            setSelectedImg(R.id.imag_blur_glassrine);
            ed.putString("glass", "yes");
            ed.commit();
        }

        // This is the first background blur computation when the image came from CropActivity.
        // Setting firstTym false until onPostExecute keeps tool taps from starting a second run.
        if (firstTym) {
            new LongOperation().execute("");
            firstTym = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Posts to the UI thread so undo and redo listeners can call it from any thread. It sets the
     * button background to resource, enables or disables the button by state, and writes value as
     * text.
     */
    public void setBGDrawable(final TextView textView, final int value, final Button button, final int resource, final boolean state) {
        runOnUiThread(new Runnable() {
            public void run() {
                button.setBackgroundResource(resource);
                button.setEnabled(state);
                textView.setText(String.valueOf(value));
            }
        });
    }

    /**
     * Handles every seek bar this activity listens to. The two brush bars set the brush size
     * directly, and the five blur-type bars go to callOpacity.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.clear_seek:
                // Progress 0 is ignored, so the brush keeps its last size instead of becoming 0.
                if (progress != 0) {
                    eraserView.brushSize = progress;
                    eraserView.invalidate();
                    return;
                }
                return;
            case R.id.clear_seek1:
                if (progress != 0) {
                    blurEraserView.brushSize = progress;
                    blurEraserView.invalidate();
                    return;
                }
                return;
            // The eraser's mask bar does nothing while sliding, and the blur eraser's mask bar is
            // not listed, so it reaches the default case.
            case R.id.mask_seek:
                return;

            case R.id.seek_box:

                callOpacity(progress);
                return;
            case R.id.seek_gausian:

                callOpacity(progress);
                return;
            case R.id.seek_line:

                callOpacity(progress);
                return;

            case R.id.seek_motion:

                callOpacity(progress);
                return;
            case R.id.seek_pixcel:

                callOpacity(progress);
                return;
            default:
                return;
        }
    }

    /**
     * Shows a non-cancelable help dialog for the tool named by key. It sets that tool's message
     * and shows only that tool's checkbox. On OK, a ticked box stores yes under the tool's
     * preference key, so onClick stops showing that tutorial.
     */
    public void tutorialDialog(String key) {
        final Dialog dialog = new Dialog(EffectsActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tutorial_dialog);
        dialog.setCancelable(false);
        TextView textView = dialog.findViewById(R.id.txt_free);

        textView.setTypeface(Typeface.DEFAULT);

        final CheckBox ch = dialog.findViewById(R.id.ckBox_free);
        final CheckBox ch2 = dialog.findViewById(R.id.ckBox_circlr);
        final CheckBox ch3 = dialog.findViewById(R.id.ckBox_linear);
        final CheckBox ch4 = dialog.findViewById(R.id.ckBox_pfocus);
        final CheckBox ch5 = dialog.findViewById(R.id.ckBox_pblur);
        final CheckBox ch6 = dialog.findViewById(R.id.ckBox_blurtype);
        Button okBtn = dialog.findViewById(R.id.ok);
        ch.setTypeface(Typeface.DEFAULT);
        ch2.setTypeface(Typeface.DEFAULT);
        ch3.setTypeface(Typeface.DEFAULT);
        ch4.setTypeface(Typeface.DEFAULT);
        ch5.setTypeface(Typeface.DEFAULT);
        ch6.setTypeface(Typeface.DEFAULT);
        okBtn.setTypeface(Typeface.DEFAULT);

        Log.e("str", "" + key);
        // Each key shows its own message and only its own checkbox; circle and ract share one
        // message string. saveCheck shows no checkbox at all.
        if (key.equals("circle")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog2));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.VISIBLE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.GONE);

        } else if (key.equals("ract")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog2));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.VISIBLE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.GONE);
        } else if (key.equals("pfocus")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog4));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.VISIBLE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.GONE);
        } else if (key.equals("pblur")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog5));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.VISIBLE);
            ch6.setVisibility(View.GONE);
        } else if (key.equals("cut")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog1));
            ch.setVisibility(View.VISIBLE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.GONE);
        } else if (key.equals("blurtype")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog6));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.VISIBLE);
        } else if (key.equals("saveCheck")) {
            textView.setText(getResources().getString(R.string.txt_txtDialog7));
            ch.setVisibility(View.GONE);
            ch2.setVisibility(View.GONE);
            ch3.setVisibility(View.GONE);
            ch4.setVisibility(View.GONE);
            ch5.setVisibility(View.GONE);
            ch6.setVisibility(View.GONE);
        }

        // For saveCheck, OK only stops the shake animation. For the other keys it stores a flag
        // for each ticked box. Either way the dialog closes.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (key.equals("saveCheck")) {
                    shake.cancel();

                } else {
                    // Each flag is committed on its own. The key written must match the one
                    // onClick reads for that tool: cut, circle, ract, pfocus, pblur or blurtype.
                    if (ch.isChecked()) {
                        ed.putString("cut", "yes");
                        ed.commit();
                    }
                    if (ch2.isChecked()) {
                        ed.putString("circle", "yes");
                        ed.commit();
                    }
                    if (ch3.isChecked()) {
                        ed.putString("ract", "yes");
                        ed.commit();
                    }

                    if (ch4.isChecked()) {
                        ed.putString("pfocus", "yes");
                        ed.commit();
                    }
                    if (ch5.isChecked()) {
                        ed.putString("pblur", "yes");
                        ed.commit();
                    }

                    if (ch6.isChecked()) {
                        ed.putString("blurtype", "yes");
                        ed.commit();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    public void onStopTrackingTouch(SeekBar seekBar) {


        switch (seekBar.getId()) {


            default:
                return;
        }

    }

    /**
     * Highlights the button whose id is buttonId and shows the seek bar at the same index, hiding
     * the rest. intil2 must have filled both arrays first. An id that matches no button hides all
     * five bars.
     */
    public void setSelectedImg(int buttonId) {

        // Example: imag_blur_glassrine is at index 2, so seek_line is the bar shown when the glass
        // type is selected.
        for (int j = 0; j < up_setArr.length; j++) {

            if (up_setArr[j].getId() == buttonId) {
                up_setArr[j].setBackgroundResource(R.drawable.colorimg);

                seek_setArr[j].setVisibility(View.VISIBLE);

            } else {
                up_setArr[j].setBackgroundResource(R.drawable.trans);

                seek_setArr[j].setVisibility(View.GONE);

            }

        }

    }

    /**
     * Computes the blurred bitmaps off the UI thread behind a non-cancelable progress dialog. It
     * then installs the result as displayBitmap and sets up every drawing view again from it.
     * Started from intil2 and from the tool buttons while firstTym is false.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        Bitmap effectsBitmap;
        ProgressDialog dialog;

        private LongOperation() {
        }

        /**
         * Computes the type flagged yes first and returns it. On the first run, when needsBlurs is
         * true, it also computes the other four types for the previews, then clears needsBlurs.
         * Later runs recompute only the selected type. Every blur reads originalBitmap.
         */
        protected Bitmap doInBackground(String... strings) {

            String simple_blure = prefs.getString("simple", "");
            String line_blure = prefs.getString("line", "");
            String box_blure = prefs.getString("box", "");
            String glass_blure = prefs.getString("glass", "");


            // Radial blur is centred on the bitmap's middle with strength 0.02; fast blur uses 1.0
            // and 60. The same arguments are used in every branch.
            if (simple_blure.equals("yes")) {
                fastBlurBitmap = ExifUtils.fastblur1(originalBitmap, 1.0F, 60);
                effectsBitmap = fastBlurBitmap;
                if (needsBlurs) {
                    radialBlurBitmap = RadialBlur.doRadialBlur(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, 0.02f);

                    gaussianBitmap = gaussinBlur();
                    boxBlurBitmap = boxBlur();
                    pixelBlurBitmap = pxlrBlur();
                    needsBlurs = false;
                }


            } else if (line_blure.equals("yes")) {
                radialBlurBitmap = RadialBlur.doRadialBlur(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, 0.02f);
                effectsBitmap = radialBlurBitmap;
                if (needsBlurs) {
                    fastBlurBitmap = ExifUtils.fastblur1(originalBitmap, 1.0F, 60);

                    gaussianBitmap = gaussinBlur();
                    boxBlurBitmap = boxBlur();
                    pixelBlurBitmap = pxlrBlur();
                    needsBlurs = false;
                }


            } else if (glass_blure.equals("yes")) {

                gaussianBitmap = gaussinBlur();
                effectsBitmap = gaussianBitmap;
                if (needsBlurs) {
                    fastBlurBitmap = ExifUtils.fastblur1(originalBitmap, 1.0F, 60);
                    radialBlurBitmap = RadialBlur.doRadialBlur(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, 0.02f);

                    boxBlurBitmap = boxBlur();
                    pixelBlurBitmap = pxlrBlur();
                    needsBlurs = false;
                }


            } else if (box_blure.equals("yes")) {
                boxBlurBitmap = boxBlur();
                effectsBitmap = boxBlurBitmap;
                if (needsBlurs) {
                    fastBlurBitmap = ExifUtils.fastblur1(originalBitmap, 1.0F, 60);
                    radialBlurBitmap = RadialBlur.doRadialBlur(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, 0.02f);

                    gaussianBitmap = gaussinBlur();
                    pixelBlurBitmap = pxlrBlur();
                    needsBlurs = false;
                }


            } else {
                // Pixel is the fallback: this branch runs whenever none of simple, line, glass or
                // box is yes, and the pixl flag itself is not read.
                pixelBlurBitmap = pxlrBlur();
                effectsBitmap = pixelBlurBitmap;
                if (needsBlurs) {
                    fastBlurBitmap = ExifUtils.fastblur1(originalBitmap, 1.0F, 60);
                    radialBlurBitmap = RadialBlur.doRadialBlur(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, 0.02f);

                    gaussianBitmap = gaussinBlur();
                    boxBlurBitmap = boxBlur();
                    needsBlurs = false;
                }


            }
            return effectsBitmap;
        }

        /**
         * Runs on the UI thread. It closes the dialog, fits the result as displayBitmap, and sizes
         * the container to it. It fills the five previews, sets firstTym true so tool taps stop
         * starting the task, and sets up every drawing view again. The cut view goes back to MODE
         * 3, radius 20 and offset 0.
         */
        protected void onPostExecute(Bitmap bitmap) {
            dialog.dismiss();
            // The container is sized from the fitted result, so the overlay and drawing views
            // match the blurred image rather than the earlier layout.
            displayBitmap = ImageUtils.resizeBitmap(bitmap, (int) viewWidth, (int) viewHeight);
            Log.e("width now 2", "" + displayBitmap.getWidth() + " ," + displayBitmap.getHeight());
            completeImageLayout.getLayoutParams().width = displayBitmap.getWidth();
            completeImageLayout.getLayoutParams().height = displayBitmap.getHeight();
            completeImageLayout.requestLayout();
            completeImageLayout.postInvalidate();
            overlayImage.setImageBitmap(bitmap);
            blurPreview1.setImageBitmap(fastBlurBitmap);
            blurPreview2.setImageBitmap(radialBlurBitmap);
            blurPreview3.setImageBitmap(gaussianBitmap);
            blurPreview4.setImageBitmap(boxBlurBitmap);
            blurPreview5.setImageBitmap(pixelBlurBitmap);
            firstTym = true;

            blurEraserView.setImageBitmap(originalBitmap);

            circleView.setValuesOnCanvas(drawMode, displayBitmap, overlayImage, focusRadius, viewWidth);
            rectView.setValuesOnCanvas(drawMode, displayBitmap, overlayImage, focusRadius, viewWidth);
            eraserView.setValuesOnCanvas(displayBitmap, overlayImage, focusRadius, eraseSeek.getProgress(), eraseMaskSeek.getProgress(), true);
            blurEraserView.setValuesOnCanvas(displayBitmap, overlayImage, focusRadius, blurEraseSeek.getProgress(), blurEraseMaskSeek.getProgress(), false);
            cutBlurView.setImageBitmap(originalBitmap);
            // Touch clearing stays on only if the cut tool was chosen while this task ran;
            // otherwise it is turned off.
            cutBlurView.enableTouchClear(currentMode.equals("cutePasteErase"));

            cutBlurView.setMODE(3);
            cutBlurView.setRadius(20);
            cutBlurView.setOffset(0);
            cutBlurView.invalidate();

            circleView.invalidate();
            blurEraserView.invalidate();
            rectView.invalidate();
            eraserView.invalidate();
            cutBlurView.invalidate();
        }

        /**
         * Shows a non-cancelable wait dialog on the UI thread before the background work starts;
         * onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            dialog = new ProgressDialog(EffectsActivity.this);
            dialog.setMessage(getResources().getString(R.string.plzwait));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Banner listener that falls back to a native ad in adLayout.
     */
    static class BannerFallbackAdListener extends AdListener {
        /**
         * The activity whose nativeAd field this listener reads and may replace, the banner to
         * hide or show, and the layout that receives the native ad.
         */
        final EffectsActivity effectsActivity ;
        final AdView adView;
        final LinearLayout adLayout;

        BannerFallbackAdListener(EffectsActivity mEffectsActivity, AdView adView, LinearLayout mAdlayout) {
            this.effectsActivity = mEffectsActivity;
            this.adView = adView;
            this.adLayout = mAdlayout;
        }

        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            this.adView.setVisibility(View.GONE);


            // An already loaded native ad is inflated at once. Otherwise a new one, with its id
            // from remote config or the fb_native resource, replaces effectsActivity.nativeAd. It
            // is inflated from FallbackNativeAdListener when it loads.
            if (effectsActivity.nativeAd.isAdLoaded()) {
                effectsActivity.inflateAdForBack(effectsActivity, effectsActivity.nativeAd, adLayout);
            } else {
                String native_id = !Utils.remoteConfig.getString(Utils.fb_native).equals("") ? Utils.remoteConfig.getString(Utils.fb_native) : effectsActivity.getString(R.string.fb_native);
                effectsActivity.nativeAd = new NativeAd(effectsActivity, native_id);
                effectsActivity.nativeAd.setAdListener(new FallbackNativeAdListener(this));
                effectsActivity.nativeAd.loadAd();

            }
        }

        public void onAdLoaded() {
            super.onAdLoaded();
            this.adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Native ad listener paired with a BannerFallbackAdListener. When the ad loads, it inflates it
     * into the parent's layout through the activity's inflateAdForBack.
     */
    static class FallbackNativeAdListener implements NativeAdListener {
        final BannerFallbackAdListener parentListener;

        FallbackNativeAdListener(BannerFallbackAdListener parentListener) {
            this.parentListener = parentListener;
        }

        public void onAdLoaded(Ad ad) {
            EffectsActivity effectsActivity = parentListener.effectsActivity;
            NativeAd nativeAd = effectsActivity.nativeAd;
            // The ad is inflated only if it is still the activity's current nativeAd, so an ad
            // that was replaced before it loaded is ignored.
            if (nativeAd != null && nativeAd == ad) {
                effectsActivity.inflateAdForBack(effectsActivity, nativeAd, parentListener.adLayout);
            }
        }

        /**
         * Errors and the other events are ignored, so a failed load inflates nothing.
         */
        public void onError(Ad ad, AdError adError) {
        }

        public void onAdClicked(Ad ad) {
        }

        public void onLoggingImpression(Ad ad) {
        }

        public void onMediaDownloaded(Ad ad) {
        }
    }
}
