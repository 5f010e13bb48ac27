/*
 * Lets the user crop and rotate a picked picture, then passes the result on to the effects screen,
 * showing ads along the way. onCreate starts an interstitial load and places a banner that falls
 * back to a native banner if it fails. It then wires the buttons and launches BitmapTask, which
 * decodes the intent's data URI at screen size off the main thread into the static sourceBitmap
 * and shows it in the crop view. Tapping done replaces sourceBitmap with a copy of the crop and
 * opens EffectsActivity, after the interstitial closes if one is loaded, otherwise at once.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.Utils;
import com.drarivel.blurcamera.dslrcamera.crop.CropImageView;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;
import com.drarivel.blurcamera.dslrcamera.utils.ImageUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the loaded picture and later the cropped copy outlive this activity's finish();
     * BitmapTask writes it, the done handler overwrites it, and it is null when decoding fails.
     */
    static Bitmap sourceBitmap;
    RelativeLayout.LayoutParams cropLayoutParams;
    RelativeLayout back_main;
    RelativeLayout doneCropLayout;
    CropImageView cropImageView;
    RelativeLayout cropLayout;
    float screenWidth, screenHeight;
    RelativeLayout rotateLeftLayout, rotateRightLayout;
    /**
     * Recreated by each loadInit call; the done handler shows it only when isLoaded() reports a
     * finished load.
     */
    InterstitialAd interstitialAd;

    /**
     * Builds the native banner layout inside container from the loaded ad's text and registers it
     * for clicks. unregisterView comes first, so any earlier binding of this ad object is dropped
     * before a new view is bound. The layout is inflated with attachToRoot false and added by
     * hand.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, RelativeLayout container) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Inflate the Ad view and add it into the ad container.
        LayoutInflater inflater = LayoutInflater.from(CropActivity.this);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, container, false);
        container.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // Index 0 puts the AdChoices icon before any other child of its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the text around it does not
        // shift when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the button react to taps; the icon view is passed separately as the
        // ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Looks up the crop view and the buttons and makes this activity their click handler, so it
     * must run after setContentView. The centered MATCH_PARENT params built here are applied to
     * the crop view only after the picture loads, in BitmapTask.onPostExecute.
     */
    private void initialize() {
        cropLayout = (RelativeLayout) findViewById(R.id.rel_crop);
        cropLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cropLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        getScreenDimens();

        cropImageView = (CropImageView) findViewById(R.id.cropimage);

        doneCropLayout = (RelativeLayout) findViewById(R.id.done_crop);
        cropImageView.setOnClickListener(this);
        doneCropLayout.setOnClickListener(this);
        back_main = findViewById(R.id.back);
        back_main.setOnClickListener(this);
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no default network, and the null check covers that.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Reads the crop region from the crop view and copies it into sourceBitmap before leaving.
     * With an interstitial loaded, navigation moves into its close callback, which also calls
     * loadInit for a fresh ad, so the next screen starts only after the user dismisses it. The
     * return keeps the success path away from the message and finish() below, which run when the
     * crop is null or throws.
     */
    private void onDoneCropButtonSelected() {
        // Keep the cropped image for the effects screen
        try {
            Bitmap saveBitmap = cropImageView.getCroppedImage();
            if (saveBitmap != null) {
                sourceBitmap = Bitmap.createBitmap(saveBitmap);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInit();
                            CropActivity.this.startActivity(new Intent(CropActivity.this, EffectsActivity.class));
                            CropActivity.this.finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    CropActivity.this.startActivity(new Intent(CropActivity.this, EffectsActivity.class));
                    CropActivity.this.finish();
                }
                return;
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Stores the display's pixel size as floats, for example 1080.0 by 2160.0 on such a screen;
     * called from initialize().
     */
    public void getScreenDimens() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = (float) displayMetrics.widthPixels;
        screenHeight = (float) displayMetrics.heightPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        // The crop image is also registered with this listener but matches no case, so tapping it
        // does nothing.
        switch (view.getId()) {
            case R.id.done_crop:

                onDoneCropButtonSelected();

                return;

            case R.id.back:
                finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // Starts the interstitial load early so it has the whole crop session to finish;
        // interstitialAd is not null after this, which the done handler needs.
        loadInit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final FrameLayout adContainer = findViewById(R.id.adView);
        final AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        // An empty remote config value falls back to the banner unit id bundled as a string
        // resource.
        bannerView.setAdUnitId(Utils.remoteConfig.getString(Utils.admob_banner).equals("") ? getString(R.string.admob_banner_ads) : Utils.remoteConfig.getString(Utils.admob_banner));
        adContainer.addView(bannerView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        // On a banner failure the banner is hidden and a native banner is requested into its own
        // container, with the same remote-config-or-resource fallback for the placement id.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerView.setVisibility(View.GONE);
                RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                String fb_native_banner = Utils.remoteConfig.getString(Utils.fb_native_banner).equals("") ? getString(R.string.fb_native_banner) : Utils.remoteConfig.getString(Utils.fb_native_banner);
                loadNative(nativeAdContainer, fb_native_banner);
            }
        });
        TextView txt_title = (TextView) findViewById(R.id.tap_to_touch);
        txt_title.setTypeface(ExifUtils.getTypeface(CropActivity.this));

        // initialize must come before the task starts, because onPostExecute uses cropImageView
        // and cropLayoutParams.
        initialize();
        new BitmapTask().execute();
    }


    /**
     * Creates a new interstitial and starts loading it, taking the unit id from remote config
     * unless that value is empty. Loading is asynchronous, so isLoaded() stays false until the
     * request finishes.
     */
    public void loadInit() {

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (!Utils.remoteConfig.getString(Utils.admob_int).equals(""))
            interstitialAd.setAdUnitId(Utils.remoteConfig.getString(Utils.admob_int));
        else
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ads));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice("3B401C740D30ACDDD55AD21D882A86DC")
                .build();
        interstitialAd.loadAd(adRequest);

    }


    /**
     * Requests a native banner for the given placement id and, once it loads, renders it into
     * adContainer through inflateAd; the other callbacks only log.
     */
    public void loadNative(final RelativeLayout adContainer, String key) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, key);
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

                // Renders only when the callback's ad is this request's own object, so a callback
                // for any other ad object is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd, adContainer);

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

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the picture for cropping in three steps: onPreExecute reads the screen size on the
     * main thread, doInBackground decodes the intent's URI off it, and onPostExecute hands the
     * result to the crop view back on the main thread.
     */
    private class BitmapTask extends AsyncTask<String, String, String> {
        /**
         * Screen pixel size used as the decode target; set in onPreExecute before doInBackground
         * reads it.
         */
        int targetHeight;
        int targetWidth;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An IOException clears sourceBitmap, so no earlier picture stands in for this one;
                // onPostExecute checks it for null.
                sourceBitmap = ImageUtils.getBitmapFromUri(CropActivity.this,
                        CropActivity.this.getIntent().getData(), targetWidth, targetHeight);
            } catch (IOException e) {
                e.printStackTrace();
                sourceBitmap = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed decode ends the activity with a message instead of leaving an empty crop
            // view.
            if (sourceBitmap == null) {
                Toast.makeText(CropActivity.this, "An error occurred, please try again later", Toast.LENGTH_LONG).show();
                CropActivity.this.finish();
                return;
            }
            try {
                cropImageView.setImageBitmap(sourceBitmap);
            } catch (Exception ex) {
                Toast.makeText(CropActivity.this, "An error occurred, please try again later", Toast.LENGTH_LONG).show();
                CropActivity.this.finish();
            }
            cropImageView.setLayoutParams(cropLayoutParams);
            rotateLeftLayout = (RelativeLayout) findViewById(R.id.rotate_left);
            rotateRightLayout = (RelativeLayout) findViewById(R.id.rotate_right);
            // Rotation handlers are attached only here, once a picture is in the view; each tap
            // turns it a quarter turn, -90 for left and 90 for right.
            rotateLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.w("msg", "" + cropImageView.getRotation());
                    cropImageView.rotateImage(-90);
                }
            });
            rotateRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.w("msg", "" + cropImageView.getRotation());
                    cropImageView.rotateImage(90);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            CropActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            targetHeight = displaymetrics.heightPixels;

            targetWidth = displaymetrics.widthPixels;
        }
    }
}
