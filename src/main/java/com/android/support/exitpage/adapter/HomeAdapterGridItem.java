/*
 * Fills a grid with one cell per AdModel. Each cell shows the app's name, size and rating in the
 * regular title font and loads the icon with Picasso. Tapping a cell logs an Answers content-view
 * event and opens the app's store page, using the market: scheme first and the https page if no
 * activity handles it.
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

public class HomeAdapterGridItem extends BaseAdapter {

    /**
     * Static, so every instance shares it, and each constructor call replaces it with the inflater
     * of the newest context.
     */
    private static LayoutInflater inflater = null;
    ArrayList < AdModel > ads;
    Context context;
    Typeface titleFont;
    String eventPrefix = "";

    public HomeAdapterGridItem(Context context, ArrayList < AdModel > ads, String eventPrefix) {
        this.eventPrefix = eventPrefix;
        this.context = context;
        this.ads = ads;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and applied to every text view in every cell.
        titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AdModel, so callers must read ads directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new cell on every call. The recycled view argument is not reused, and the Holder
     * is not stored on the row, so all lookups run every time.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.lib_exit_item_grid, null);
        holder.nameView = (TextView) rowView.findViewById(R.id.app_name);
        holder.iconView = (ImageView) rowView.findViewById(R.id.app_icon);
        holder.ratingView = (TextView) rowView.findViewById(R.id.app_rating);
        holder.sizeView = (TextView) rowView.findViewById(R.id.app_size);

        // These find the same views the holder already holds: size is the rating view and rid is
        // the size view. downloadCount only gets the font here and no text.
        TextView appName = (TextView) rowView.findViewById(R.id.app_name);
        TextView downloadCount = (TextView) rowView.findViewById(R.id.app_download);
        TextView size = (TextView) rowView.findViewById(R.id.app_rating);
        TextView rid = (TextView) rowView.findViewById(R.id.app_size);
        appName.setTypeface(titleFont);
        downloadCount.setTypeface(titleFont);
        size.setTypeface(titleFont);
        rid.setTypeface(titleFont);
        holder.nameView.setText(ads.get(position).getAppName());
        holder.sizeView.setText(ads.get(position).getAppSize());
        holder.ratingView.setText(ads.get(position).getAppRate());
        // Any exception from Picasso is caught and ignored, so a bad URL does not stop the cell
        // from showing. The placeholder icon is shown until the load finishes.
        try {
            Picasso.with(context)
                .load(ads.get(position).getAppIconUrl())
                .placeholder(R.drawable.lib_exit_app_default_icon)
                .into(holder.iconView);
        } catch (Exception e) {}

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the launch, so it is recorded even if the store page
                // fails to open.
                Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(eventPrefix + " Click " + ads.get(position).getAppName())
                    .putContentType(eventPrefix + " Click " + ads.get(position).getAppName())
                    .putContentId(eventPrefix + " Click " + ads.get(position).getAppName())
                );
                // If no activity handles the market: URI, ActivityNotFoundException sends the user
                // to the https store page instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(position).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(position).getAppPkg())));
                }
            }
        });

        return rowView;
    }

    /**
     * Plain container for one cell's views, built fresh in each getView call.
     */
    public class Holder {
        TextView nameView;
        ImageView iconView;
        TextView ratingView;
        TextView sizeView;
    }
}
