/*
 * Binds a list of AdModel entries to the rows of a ListView. Each row shows an app's name, size,
 * rating and download count in a Regular typeface that is loaded once per adapter, and Picasso
 * fetches the row's icon. Tapping a row logs a content-view event labelled with the category and
 * the app name, then opens the app's store page. getView inflates a fresh row on every call and
 * does not use convertView.
 */
package com.android.support.exitpage.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HomeAdapterListItem extends BaseAdapter {

    Context context;
    /**
     * This field is static, so each constructor call replaces the inflater that every instance of
     * this adapter uses in getView.
     */
    private static LayoutInflater inflater = null;
    ArrayList<AdModel> ads;
    Typeface typeface;
    /**
     * Prefix for the analytics labels: category "Top" and app "X" give the label "Top Click X".
     */
    String category = "";

    public HomeAdapterListItem(Context context, ArrayList<AdModel> ads, String category) {

        this.category = category;
        this.context = context;
        this.ads = ads;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");

    }

    @Override
    public int getCount() {
        // There is one row per ad, so an empty list gives an empty ListView.
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name;
        TextView rating;
        TextView size;
        TextView downloads;
        ImageView icon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.lib_exit_item_list, null);

        holder.name = (TextView) rowView.findViewById(R.id.app_name);
        holder.rating = (TextView) rowView.findViewById(R.id.app_rating);
        holder.size = (TextView) rowView.findViewById(R.id.app_size);
        holder.downloads = (TextView) rowView.findViewById(R.id.app_download_num);
        holder.icon = (ImageView) rowView.findViewById(R.id.app_icon);

        TextView name = (TextView) rowView.findViewById(R.id.app_name);
        // The download label is only restyled here; it has no field in Holder, and
        // holder.downloads points at a different view.
        TextView download = (TextView) rowView.findViewById(R.id.app_download);
        TextView rating = (TextView) rowView.findViewById(R.id.app_rating);
        TextView size = (TextView) rowView.findViewById(R.id.app_size);

        name.setTypeface(typeface);
        download.setTypeface(typeface);
        rating.setTypeface(typeface);
        size.setTypeface(typeface);

        holder.name.setText(ads.get(position).getAppName());
        holder.size.setText(ads.get(position).getAppSize());
        holder.rating.setText(ads.get(position).getAppRate());
        holder.downloads.setText(ads.get(position).getAppDownload());

        // Any exception thrown while setting up the Picasso request is ignored, and the icon stays
        // as it was inflated.
        try {
            Picasso.with(context)
                    .load(ads.get(position).getAppIconUrl())
                    .placeholder(R.drawable.lib_exit_app_default_icon)
                    .into(holder.icon);
        }catch (Exception e){}



        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three event fields carry the same label.
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(category + " Click " + ads.get(position).getAppName())
                        .putContentType(category + " Click " + ads.get(position).getAppName())
                        .putContentId(category + " Click " + ads.get(position).getAppName()));


                // The market: URI is tried first. If no activity handles it, the https store page
                // is opened instead, and an ActivityNotFoundException from that second call is not
                // caught.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(position).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(position).getAppPkg())));
                }


            }

        });


        return rowView;

    }
}
