/*
 * Shows the image whose location arrives in the launching intent's "uri" extra, and lets the user
 * share it, go back, return home or open store pages. A three-choice rating panel highlights the
 * picked choice and shows its matching follow-up layout. Tapping a follow-up tab stores a
 * "feedBack" flag in default preferences and opens either an email draft or the app's store page;
 * when that returns, the feedback panel is hidden, and later launches keep it hidden because of
 * the flag. onCreate loads an AdMob banner and, only if it fails, a Facebook native banner.
 * onCreate calls initUI before styling text views, so the typeface field is already set when it is
 * applied.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.Utils;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareImageActivity extends Activity implements View.OnClickListener {

    /**
     * Hidden as soon as any rating choice is tapped.
     */
    LinearLayout instructionsLayout;
    /**
     * Slot 0 is bad, 1 is good and 2 is excellent, filled in onCreate; the rating cases in onClick
     * index these slots directly, so the order must match those cases.
     */
    View[] ratingImages = new View[3];
    /**
     * Same bad, good, excellent order; setLayoutSelected walks all three, so every slot must be
     * filled before the first rating click.
     */
    RelativeLayout[] usageLayouts = new RelativeLayout[3];
    /**
     * Same slot order as the other two arrays; setTextSelected recolours all three on each rating
     * click.
     */
    TextView[] ratingLabels = new TextView[3];
    LinearLayout feedbackLayout;
    String imagePath;
    SharedPreferences preferences;
    private static final String MyPREFERENCES = "BlurEffectsPref";
    /**
     * Request code shared by the email draft and the store page launch, so either one's return
     * hides the feedback panel.
     */
    private static final int OPEN_HELP_ACITIVITY = 2299;
    Typeface typeface;
    private ImageView imageView;
    /**
     * Parsed from the "uri" extra; shareImage builds a File from its path component.
     */
    private Uri phototUri = null;


    /**
     * Fills the container with a freshly inflated native_banner layout bound to the loaded ad's
     * text, icon and AdChoices badge. Each call adds another child to the container rather than
     * replacing one.
     */
    private void inflateAd(NativeBannerAd ad, RelativeLayout adContainer) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, adContainer, false);
        adContainer.addView(adView);

        // Add the AdChoicesView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        // Index 0 puts the badge first among the container's children.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Title and call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole inflated layout is the ad view for impressions and the icon view receives the
        // ad's icon, but only the title and button react to taps.
        ad.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A null active network counts as offline; a network that exists but is not yet connected
        // also returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Shows a non-cancelable "please wait" dialog, opens and closes an output stream on imagePath
     * on a worker thread, waits one second, then dismisses the dialog. The dismiss listener then
     * reloads the image on the UI thread. Because the dialog cannot be cancelled, the worker's
     * dismiss is the only way it closes.
     */
    private void saveImage_withoutWatermark() {
        final ProgressDialog progressDialog = ProgressDialog.show(ShareImageActivity.this, "", getString(R.string.plzwait), true);
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    final File finalfile = new File(imagePath);
                    FileOutputStream out;
                    try {
                        // Creates the file first when it does not exist, so the stream always has
                        // a target.
                        if (!finalfile.exists()) {
                            finalfile.createNewFile();
                        }
                        out = new FileOutputStream(finalfile);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sleep keeps the dialog visible for at least a second; an interrupt here
                    // is swallowed and the dialog is still dismissed below.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Called from the worker thread; Android's Dialog posts the dismissal to the
                // thread that owns the dialog, which then runs the dismiss listener.
                progressDialog.dismiss();
            }
        }).start();
        progressDialog.setOnDismissListener(new ReloadImageOnDismiss());
    }

    /**
     * Redraws imageView from imagePath once the wait dialog goes away, at half size to limit
     * memory.
     */
    class ReloadImageOnDismiss implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface arg0) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 2 halves each dimension: a 4000x3000 file decodes to 2000x1500,
            // which at 4 bytes per ARGB_8888 pixel is 12,000,000 bytes instead of 48,000,000.
            bmOptions.inSampleSize = 2;
            // decodeFile returns null for a missing or undecodable file, and setting a null bitmap
            // leaves the view empty.
            Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
            imageView.setImageBitmap(imageBitmap);
        }
    }


    /**
     * Builds a mailto URI whose subject is the app name and whose body is the email_msg string,
     * both percent-encoded so spaces and symbols survive in the query.
     */
    private void sendEmail() {
        String uriText = "mailto:feedback@app.example" + "?cc=" + "&subject="
                + Uri.encode(getResources().getString(R.string.app_name)) + "&body=" + Uri.encode(getResources().getString(R.string.email_msg));
        Uri uri = Uri.parse(uriText);
        // ACTION_SENDTO with a mailto URI matches only email apps; if none is installed the catch
        // shows a toast and the panel stays visible.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        try {
            // Started for result so the return lands in onActivityResult and hides the feedback
            // panel.
            startActivityForResult(intent, OPEN_HELP_ACITIVITY);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the image through the system chooser with the app name as subject and promotional text
     * ending in a store link built from the package name.
     */
    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        File file = new File(phototUri.getPath());
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " "
                + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1)
                + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        // FileProvider only maps files under paths configured for this authority; a file elsewhere
        // makes getUriForFile throw IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file));
        startActivity(Intent.createChooser(share, getString(R.string.share_via).toString()));
        preferences.getBoolean("isAdsDisabled", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The result code is ignored, so a cancelled email or store visit also hides the panel.
        switch (requestCode) {
            case OPEN_HELP_ACITIVITY:
                feedbackLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Shows only the layout whose id equals selectionId and hides the other two; an id that
     * matches none hides all three.
     */
    public void setLayoutSelected(int selectionId) {
        for (int i = 0; i < usageLayouts.length; i++)
            if (usageLayouts[i].getId() == selectionId)
                usageLayouts[i].setVisibility(View.VISIBLE);
            else
                usageLayouts[i].setVisibility(View.GONE);
    }



    /**
     * Colours the matching label green1 and the others black1; an id that matches none leaves all
     * three black1.
     */
    public void setTextSelected(int selectionId) {
        for (int i = 0; i < ratingLabels.length; i++)
            if (ratingLabels[i].getId() == selectionId)
                ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            else
                ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.black1));
    }

    /**
     * Dispatches every registered view by id. Each rating choice has a visible layout and a _Hide
     * twin that share one case. Tapping lay_bad, for example, sets bad_2 on slot 0 and the plain
     * images on the others, turns txt_b green and shows only lay_UseBad.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor mEditor;
        Intent mIntent;
        switch (v.getId()) {
            case R.id.btn_share:
                shareImage();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                String moreAppsUrl = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse(moreAppsUrl));
                startActivity(moreAppsIntent);
                break;
            case R.id.btn_home:
                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing home screen keeps its instance and
                // gets onNewIntent instead of being recreated, and every activity above it is
                // finished.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
                break;
            // Each rating case assigns all three backgrounds, not just the chosen one, so a choice
            // made earlier is reset.
            case R.id.lay_good:
            case R.id.lay_good_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingImages[0].setBackgroundResource(R.drawable.bad);
                ratingImages[1].setBackgroundResource(R.drawable.good_2);
                ratingImages[2].setBackgroundResource(R.drawable.excellent);
                setTextSelected(R.id.txt_g);
                setLayoutSelected(R.id.lay_UseGood);
                break;
            case R.id.lay_bad:
            case R.id.lay_bad_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingImages[0].setBackgroundResource(R.drawable.bad_2);
                ratingImages[1].setBackgroundResource(R.drawable.good);
                ratingImages[2].setBackgroundResource(R.drawable.excellent);
                setTextSelected(R.id.txt_b);
                setLayoutSelected(R.id.lay_UseBad);
                break;
            case R.id.lay_excellent:
            case R.id.lay_excellent_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingImages[0].setBackgroundResource(R.drawable.bad);
                ratingImages[1].setBackgroundResource(R.drawable.good);
                ratingImages[2].setBackgroundResource(R.drawable.excellent_2);
                setTextSelected(R.id.txt_e);
                setLayoutSelected(R.id.lay_UseExcellent);
                break;
            // The flag is committed synchronously before leaving for the email app, so a relaunch
            // after the process dies still hides the panel.
            case R.id.lay_TabBad:
                mEditor = preferences.edit();
                mEditor.putBoolean("feedBack", true);
                mEditor.commit();
                sendEmail();
                break;
            // Good follows the same path as Bad: store the flag, then open an email draft.
            case R.id.lay_TabGood:
                mEditor = preferences.edit();
                mEditor.putBoolean("feedBack", true);
                mEditor.commit();
                sendEmail();
                break;
            // Excellent stores the flag and opens the app's store page instead of an email draft.
            case R.id.lay_TabExcelent:
                mEditor = preferences.edit();
                mEditor.putBoolean("feedBack", true);
                mEditor.commit();
                String feedBackUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent feedbackintent = new Intent(Intent.ACTION_VIEW);
                feedbackintent.setData(Uri.parse(feedBackUrl));
                // Started for result under the shared request code, so coming back hides the
                // feedback panel as the email path does.
                startActivityForResult(feedbackintent, OPEN_HELP_ACITIVITY);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        String admob_banner = "";
        // A non-empty remote config value overrides the bundled banner unit id; an empty value
        // falls back to the string resource.
        if (!Utils.remoteConfig.getString(Utils.admob_banner).equals("")) {
            admob_banner = Utils.remoteConfig.getString(Utils.admob_banner);
        } else admob_banner = getString(R.string.admob_banner_ads);
        adView.setAdUnitId(admob_banner);
        adContainer.addView(adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to a native banner when the AdMob banner fails.
                super.onAdFailedToLoad(errorCode);
                // Hiding the failed banner frees its space for the native banner container.
                adView.setVisibility(View.GONE);
                RelativeLayout Bannercontainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                String placement_id = "";
                if (!Utils.remoteConfig.getString(Utils.fb_native_banner).equals("")) {
                    placement_id = Utils.remoteConfig.getString(Utils.fb_native_banner);
                } else placement_id = getString(R.string.fb_native_banner);
                loadNative(Bannercontainer, placement_id);
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Must run before the typeface calls below, since initUI creates the shared typeface
        // field; called later, those views would receive null.
        initUI();
        getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        RelativeLayout laygood = (RelativeLayout) findViewById(R.id.lay_good);
        RelativeLayout laybad = (RelativeLayout) findViewById(R.id.lay_bad);
        RelativeLayout layExcellent = (RelativeLayout) findViewById(R.id.lay_excellent);
        RelativeLayout layGood_Hide = (RelativeLayout) findViewById(R.id.lay_good_Hide);
        RelativeLayout layBad_Hide = (RelativeLayout) findViewById(R.id.lay_bad_Hide);
        RelativeLayout layExcellent_Hide = (RelativeLayout) findViewById(R.id.lay_excellent_Hide);

        laygood.setOnClickListener(this);
        laybad.setOnClickListener(this);
        layExcellent.setOnClickListener(this);
        layGood_Hide.setOnClickListener(this);
        layBad_Hide.setOnClickListener(this);
        layExcellent_Hide.setOnClickListener(this);

        ratingImages[0] = findViewById(R.id.img_b);
        ratingImages[1] = findViewById(R.id.img_g);
        ratingImages[2] = findViewById(R.id.img_e);

        ratingLabels[0] = (TextView) findViewById(R.id.txt_b);
        ratingLabels[1] = (TextView) findViewById(R.id.txt_g);
        ratingLabels[2] = (TextView) findViewById(R.id.txt_e);

        usageLayouts[0] = (RelativeLayout) findViewById(R.id.lay_UseBad);
        usageLayouts[1] = (RelativeLayout) findViewById(R.id.lay_UseGood);
        usageLayouts[2] = (RelativeLayout) findViewById(R.id.lay_UseExcellent);
        RelativeLayout BadTab, GoodTab, ExcelentTab;
        BadTab = (RelativeLayout) findViewById(R.id.lay_TabBad);
        BadTab.setOnClickListener(this);
        GoodTab = (RelativeLayout) findViewById(R.id.lay_TabGood);
        GoodTab.setOnClickListener(this);
        ExcelentTab = (RelativeLayout) findViewById(R.id.lay_TabExcelent);
        ExcelentTab.setOnClickListener(this);
        feedbackLayout = (LinearLayout) findViewById(R.id.lay_helpFeedback);
        instructionsLayout = (LinearLayout) findViewById(R.id.lay_instructions);


        // The panel shows until the "feedBack" flag has been written by one of the three follow-up
        // tabs.
        feedbackLayout.setVisibility(!preferences.getBoolean("feedBack", false) ? View.VISIBLE : View.GONE);

        TextView txt_Title = (TextView) findViewById(R.id.txt_helpTitle);
        txt_Title.setTypeface(typeface);

        TextView good = (TextView) findViewById(R.id.txt_g);
        good.setTypeface(typeface);

        TextView bad = (TextView) findViewById(R.id.txt_b);
        bad.setTypeface(typeface);

        TextView excelent = (TextView) findViewById(R.id.txt_e);
        excelent.setTypeface(typeface);

        TextView good_H = (TextView) findViewById(R.id.txt_g_h);
        good_H.setTypeface(typeface);

        TextView bad_H = (TextView) findViewById(R.id.txt_b_h);
        bad_H.setTypeface(typeface);

        TextView excelent_H = (TextView) findViewById(R.id.txt_e_h);
        excelent_H.setTypeface(typeface);

        TextView txt_1 = (TextView) findViewById(R.id.txt1);
        txt_1.setTypeface(typeface);

        TextView txt_2 = (TextView) findViewById(R.id.txt2);
        txt_2.setTypeface(typeface);

        TextView txt_3 = (TextView) findViewById(R.id.txt3);
        txt_3.setTypeface(typeface);

        TextView txt_4 = (TextView) findViewById(R.id.txt4);
        txt_4.setTypeface(typeface);

        TextView txt_5 = (TextView) findViewById(R.id.txt5);
        txt_5.setTypeface(typeface);

        TextView txt_6 = (TextView) findViewById(R.id.txt6);
        txt_6.setTypeface(typeface);

        TextView txt_7 = (TextView) findViewById(R.id.txt7);
        txt_7.setTypeface(typeface);

        TextView txt_8 = (TextView) findViewById(R.id.txt8);
        txt_8.setTypeface(typeface);

        TextView txt_9 = (TextView) findViewById(R.id.txt9);
        txt_9.setTypeface(typeface);

        TextView txt_11 = (TextView) findViewById(R.id.txt11);
        txt_11.setTypeface(typeface);
    }


    /**
     * Requests a Facebook native banner for placement_id and inflates it into adContainer when it
     * arrives. A load error is only logged and leaves the container empty.
     */
    public void loadNative(RelativeLayout adContainer, String placement_id) {
        final NativeBannerAd nativeAd = new NativeBannerAd(this, placement_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("msg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("msg", "Native ad is loaded and ready to be displayed!");
                // Ignores load callbacks for any ad object other than the one created here, so a
                // stray callback cannot inflate the wrong ad.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd, adContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("msg", "Native ad impression logged!");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Reads the image location from the "uri" extra twice, once as a Uri for display and sharing
     * and once as a plain path for saving and decoding, so the extra must be a string that works
     * both ways. Also wires the four toolbar buttons and loads the fonts.
     */
    public void initUI() {
        imageView = (ImageView) findViewById(R.id.image);
        phototUri = Uri.parse(getIntent().getStringExtra("uri"));
        imagePath = getIntent().getStringExtra("uri");
        getIntent().getStringExtra("activity");
        imageView.setImageURI(phototUri);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        // The font asset must be bundled; createFromAsset throws a RuntimeException when it is
        // missing.
        typeface = Typeface.createFromAsset(ShareImageActivity.this.getAssets(), "ARLRDBD.ttf");
        AnimationUtils.loadAnimation(ShareImageActivity.this, R.anim.shake);
        TextView text_toolbar = (TextView) findViewById(R.id.txt_toolbar);
        // The toolbar title uses ExifUtils' typeface rather than the shared one applied to the
        // other labels.
        text_toolbar.setTypeface(ExifUtils.getTypeface(this));
    }

    public void remove_watermork_inapp_dialog() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
