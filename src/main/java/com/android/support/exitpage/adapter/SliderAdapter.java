/*
 * Turns one AdModel into a slide for the slider library. getView inflates a content card, fills it
 * from the model, adds two randomly chosen tag labels and wires a share button that sends the
 * app's store link. The typeface is loaded once in the constructor and applied to the card's text
 * views on every getView call.
 */
package com.android.support.exitpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.drarivel.blurcamera.SavedData;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class SliderAdapter extends BaseSliderView {
    Context context;
    AdModel adModel;
    Typeface typeface;

    public SliderAdapter(Context context, AdModel adModel) {
        super(context);

        this.context = context;
        this.adModel = adModel;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    /**
     * Sends a plain-text ACTION_SEND intent carrying the store link for the given package. It is
     * static and takes the context as a parameter, so the share listener passes the slide's stored
     * context.
     */
    public static void shareApp(Context context, String appPkg) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: https://play.google.com/store/apps/details?id=" + appPkg);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.lib_exit_content_card_layout, null);
        ImageView imageIcon = v.findViewById(R.id.app_icon);
        ImageView target = v.findViewById(R.id.card_image);
        TextView name = v.findViewById(R.id.app_name);
        TextView text = v.findViewById(R.id.app_desc_text);
        TextView appTagText1 = v.findViewById(R.id.app_tag_one);
        TextView appTagText2 = v.findViewById(R.id.app_tag_two);
        TextView appRatting = v.findViewById(R.id.app_rating);
        TextView appSize = v.findViewById(R.id.app_size);
        final TextView share = v.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(context, adModel.getAppPkg());
            }
        });

        // Both tags are drawn afresh from SavedData.gameType and SavedData.gameHesh on every
        // getView call, so a rebuilt slide can show different tags. Both arrays must be non-empty,
        // since nextInt(0) throws IllegalArgumentException.
        Random r = new Random();

        name.setText(adModel.getAppName());
        text.setText(adModel.getAppDesc());
        appRatting.setText(adModel.getAppRate());
        appSize.setText(adModel.getAppSize());
        appTagText1.setText("" + SavedData.gameType[r.nextInt(0 + SavedData.gameType.length) + 0]);
        appTagText2.setText("" + SavedData.gameHesh[r.nextInt(0 + SavedData.gameHesh.length) + 0]);

        TextView appName1 = v.findViewById(R.id.app_name);
        appName1.setTypeface(typeface);
        TextView appDownload = v.findViewById(R.id.app_download);
        appDownload.setTypeface(typeface);
        TextView appRating = v.findViewById(R.id.app_rating);
        appRating.setTypeface(typeface);
        TextView appSize1 = v.findViewById(R.id.app_size);
        appSize1.setTypeface(typeface);
        TextView appTag1 = v.findViewById(R.id.app_tag_one);
        appTag1.setTypeface(typeface);
        TextView appTag2 = v.findViewById(R.id.app_tag_two);
        appTag2.setTypeface(typeface);

        // Any exception while building the banner request is ignored, so the card is still
        // returned.
        try {
            Picasso.with(context).load(adModel.getAppBanner()).placeholder(R.drawable.lib_exit_welfare_top_banner).into(target);
        } catch (Exception e) {

        }
        // Passes the finished card and the icon view to the inherited BaseSliderView method before
        // the view goes back to the slider.
        bindEventAndShow(v, imageIcon);
        return v;
    }
}
