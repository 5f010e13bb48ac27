/*
 * Drives a RecyclerView of ranked apps with two fixed slots. Position 0 is an empty spacer,
 * position 4 hosts a grid of recommended apps, and every other position is an app row that opens
 * its store page on tap. Each position is its own view type, so onCreateViewHolder picks the
 * layout from the number alone, and onBindViewHolder casts on the same numbers. The item count
 * comes from appList, so that list needs entries at indexes 0 and 4, though those two are never
 * read. Recommended apps live in a separate list handed to the grid whenever slot 4 is bound.
 */
package com.android.support.exitpage.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SecondRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<AdModel> appList;
    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    ArrayList<AdModel> recommendedApps = new ArrayList<>();
    String contentPrefix = "";

    Typeface regularTypeface;

    public SecondRecyclerAdapter(Context context, ArrayList<AdModel> appList, ArrayList<AdModel> recommendedApps, String contentPrefix) {
        this.appList = appList;
        this.recommendedApps = recommendedApps;
        this.context = context;
        this.contentPrefix = contentPrefix;
        Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged, so visible rows rebind. That
     * includes slot 4, which rebuilds its grid adapter and re-checks its spinner.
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
     * Returning the position is what lets onCreateViewHolder tell slots 0 and 4 apart from app
     * rows.
     */
    @Override
    public int getItemViewType(int position) {


        return position;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // These positions must match onCreateViewHolder, since only these two carry non-app
        // holders.
        if (position == 0 || position == 4) {

            // position 0 is the top spacer and needs no binding
            if (position == 4) {
                rViewHolder mllViewHolder = (rViewHolder) holder;
                // Asking the parents not to intercept keeps a gesture that starts on the grid with
                // the grid instead of scrolling the outer list. Returning false leaves the grid's
                // own touch handling in place.
                mllViewHolder.gridview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                mllViewHolder.gridview.setExpanded(true);


                // A fresh grid adapter over recommendedApps is built on every bind of this slot.
                mllViewHolder.gridview.setAdapter(new HomeAdapterGridItem(context, recommendedApps, contentPrefix));

                // The spinner shows while the recommended list is empty and hides once it has at
                // least one entry: size 0 shows it, size 6 hides it. This is checked only when
                // slot 4 is bound.
                if (recommendedApps.size() > 0) {
                    Log.w("msg", "RecomndedApps true" + recommendedApps.size());
                    mllViewHolder.loadingView.setVisibility(View.GONE);
                } else {
                    Log.w("msg", "RecomndedApps false" + recommendedApps.size());
                    mllViewHolder.loadingView.setVisibility(View.VISIBLE);

                }
            }
        } else {
            // Every other position is an app row, reading appList at the same index.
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
            // Rank follows the adapter position, counting the spacer. Position 1 gets the first
            // medal and the only visible new/hot label, and 2 and 3 get the next medals. Later
            // rows show their number, so position 5, the fourth app row after the grid slot, shows
            // "5".
            if (position == 1) {
                ((TextView) myView.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first, 0, 0, 0);
                ImageView labelNewHot = myView.rootView.findViewById(R.id.label_new_hot);
                labelNewHot.setVisibility(View.VISIBLE);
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
            // A failure building the icon request is ignored, so the row still binds with its
            // placeholder.
            try {
                Picasso.with(context).load(appList.get(position).getAppIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(myView.iconView);
            } catch (Exception e) {

            }

            // The tap logs an Answers event with prefix + " Click " + app name as its name, type
            // and id, then opens the store page for the position captured at bind time.
            myView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName(contentPrefix + " Click " + appList.get(position).getAppName())
                            .putContentType(contentPrefix + " Click " + appList.get(position).getAppName())
                            .putContentId(contentPrefix + " Click " + appList.get(position).getAppName()));
                    // If no activity handles the market: URI, the ActivityNotFoundException
                    // retries with the https store page for the same package.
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

    /**
     * viewType is the position, since view types equal positions. 0 and 4 get their own layouts
     * and holders.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
            return new SpaceViewHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_recomonded_item_layout, parent, false);
            return new rViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
            return new mViewHolder(view);
        }


    }

    /**
     * Holds the spacer layout; nothing is bound into it.
     */
    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;


        public SpaceViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
        }
    }

    /**
     * Holds the grid and loading spinner for slot 4, both looked up once when the holder is
     * created.
     */
    class rViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public ProgressBar loadingView;

        public ExpandableHeightGridView gridview;

        public rViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            gridview = rootView.findViewById(R.id.gv);
            loadingView = rootView.findViewById(R.id.loadingView);
        }
    }

    /**
     * Caches the name, rating, size and icon views of an app row. The remaining views are looked
     * up on each bind.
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

}
