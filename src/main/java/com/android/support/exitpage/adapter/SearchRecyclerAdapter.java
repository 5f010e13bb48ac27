/*
 * Fills a RecyclerView with search results built from AdModel entries. There are three kinds of
 * row: a heading row, ranked app rows that open the app's store page when tapped, and "We
 * Recommended" heading rows. Each position reports itself as its view type, so onCreateViewHolder
 * and onBindViewHolder both pick the row kind from the position and the entry stored there. Their
 * two tests must stay identical, or the holder casts fail. The two fonts are loaded once in the
 * constructor and reused on every bind.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * This is the same list object the caller passed in, so the caller and addMoreData both change
     * what getItemCount and the row tests see.
     */
    ArrayList<AdModel> appList;
    /**
     * Prefixed to every analytics text: a prefix "Search" and the app "Foo" give "Search Click
     * Foo".
     */
    String contentPrefix = "";

    Typeface regularTypeface;
    Typeface boldTypeface;

    public SearchRecyclerAdapter(Context context, ArrayList<AdModel> appList, String contentPrefix) {
        this.appList = appList;
        this.context = context;
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        this.contentPrefix = contentPrefix;
    }


    /**
     * Appends one entry at the end and calls notifyDataSetChanged, so the visible rows are
     * rebound, not just the new one.
     */
    public void addMoreData(AdModel adModel) {
        appList.add(adModel);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Returning the position gives each row its own view type, so onCreateViewHolder receives the
     * position as viewType and can look up the entry at that index.
     */
    @Override
    public int getItemViewType(int position) {


        return position;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Position 0 is always the heading, and its text comes from the first entry's description:
        // "12 apps" shows "Search Found 12 apps".
        if (holder.getItemViewType() == 0) {
            mTitleViewHolder myView = (mTitleViewHolder) holder;
            myView.titleView.setText("Search Found " + appList.get(position).getAppDesc());
            myView.titleView.setTypeface(boldTypeface);
        } else if (appList.get(holder.getItemViewType()).getAppName().matches("RecomondedCode")) {
            mTitleViewHolder myView = (mTitleViewHolder) holder;
            myView.titleView.setText("We Recommended");
            myView.titleView.setTypeface(boldTypeface);
        } else {
            mViewHolder myView = (mViewHolder) holder;
            myView.nameView.setText(appList.get(position).getAppName());
            myView.sizeView.setText(appList.get(position).getAppSize());
            myView.ratingView.setText(appList.get(position).getAppRate());
            TextView appName = myView.rootView.findViewById(R.id.app_name);
            appName.setTypeface(regularTypeface);
            TextView appDownload = myView.rootView.findViewById(R.id.app_download);
            appDownload.setTypeface(regularTypeface);
            TextView appRating = myView.rootView.findViewById(R.id.app_rating);
            appRating.setTypeface(regularTypeface);
            TextView appSize = myView.rootView.findViewById(R.id.app_size);
            appSize.setTypeface(regularTypeface);
            TextView appUpdateTime = myView.rootView.findViewById(R.id.app_update_time);
            appUpdateTime.setText(appList.get(position).getAppDownload());
            TextView appVer = myView.rootView.findViewById(R.id.app_version);
            appVer.setText(appList.get(position).getAppVer());
            // Rank comes straight from the adapter position, which counts the heading at 0.
            // Position 1 gets the first medal, 2 and 3 the next two, and position 7 shows the text
            // "7". The new/hot label is hidden in every branch.
            if (position == 1) {
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first, 0, 0, 0);
                ImageView labelNewHot = myView.rootView.findViewById(R.id.label_new_hot);
                labelNewHot.setVisibility(View.GONE);
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setText("");
            } else if (position == 2) {
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_second, 0, 0, 0);
                ImageView labelNewHot = myView.rootView.findViewById(R.id.label_new_hot);
                labelNewHot.setVisibility(View.GONE);
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setText("");
            } else if (position == 3) {
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_third, 0, 0, 0);
                ImageView labelNewHot = myView.rootView.findViewById(R.id.label_new_hot);
                labelNewHot.setVisibility(View.GONE);
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setText("");
            } else {
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setText("" + position);
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setTypeface(regularTypeface);
                ImageView labelNewHot = myView.rootView.findViewById(R.id.label_new_hot);
                labelNewHot.setVisibility(View.GONE);
            }
            // Any exception while building the Picasso request is swallowed, so the row still
            // binds. The placeholder shows until the icon loads.
            try {
                Picasso.with(context).load(appList.get(position).getAppIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(myView.iconView);
            } catch (Exception e) {

            }

            // The listener captures the position at bind time. Each tap logs one Answers event
            // whose name, type and id all use the same prefixed text.
            myView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName(contentPrefix + " Click " + appList.get(position).getAppName())
                            .putContentType(contentPrefix + " Click " + appList.get(position).getAppName())
                            .putContentId(contentPrefix + " Click " + appList.get(position).getAppName()));
                    // The market: URI targets a store app. If no activity handles it, the
                    // ActivityNotFoundException falls back to the same package on the https store
                    // page.
                    try {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                (Uri.parse("market://details?id=" + appList.get(position).getAppPkg()))));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                (Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(position).getAppPkg()))));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Must mirror onBindViewHolder: position 0, or an entry named "RecomondedCode", gets the
        // heading layout and mTitleViewHolder, and anything else gets the app row. A mismatch
        // would make the casts there throw ClassCastException.
        if (viewType == 0 || appList.get(viewType).getAppName().matches("RecomondedCode")) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_search_extra, parent, false);
            return new mTitleViewHolder(view);
        } else {


            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
            return new mViewHolder(view);
        }


    }

    /**
     * Caches the name, size, rating and icon views of an app row. The other row views are looked
     * up again on each bind.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView sizeView;
        TextView ratingView;
        ImageView iconView;

        public mViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            nameView = (TextView) rootView.findViewById(R.id.app_name);
            ratingView = (TextView) rootView.findViewById(R.id.app_rating);
            sizeView = (TextView) rootView.findViewById(R.id.app_size);
            iconView = (ImageView) rootView.findViewById(R.id.app_icon);
        }
    }

    class mTitleViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;

        public mTitleViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            titleView = rootView.findViewById(R.id.title);
        }
    }

}
