/*
 * Builds an exit page as a RecyclerView whose rows are chosen purely by position. Position 0 is a
 * top spacer and the last position is an extra spacer. Position 1 is a three-app card, position 4
 * is a list, and every other position is a grid. Each content row parses the JSON text stored
 * under "key" + position in dataMap into AdModel objects. The size, rating, downloads and version
 * of each AdModel are drawn at random from the SavedData arrays. The parsed ads are then passed to
 * HomeAdapterListItem or HomeAdapterGridItem, or to setTop3 for the card. Tapping a section header
 * writes that section's title and JSON into static SavedData fields and starts MoreAppActivity,
 * which therefore sees whichever header was tapped last.
 */
package com.android.support.exitpage.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.drarivel.blurcamera.SavedData;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one title per row, spacer rows included, so getItemCount counts both spacers.
     */
    ArrayList<String> titles;
    Context context;
    /**
     * Raw JSON array text for each section, keyed "key" + position, for example "key2" for the
     * grid at position 2.
     */
    HashMap<String, String> dataMap = new HashMap<>();
    /**
     * Prefix for analytics labels in this adapter and in the child adapters it creates.
     */
    String category = "";

    Typeface typeface;

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Index of the trailing spacer row, computed once in the constructor; it is -1 for an empty
     * title list.
     */
    int lastPosition = 0;

    @Override
    public int getItemViewType(int position) {

        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position, and both switches can treat the type as the position.
        return position;
    }

    /**
     * Wraps the trailing spacer row; onBindViewHolder binds nothing to it.
     */
    class ExtraSpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public ExtraSpaceViewHolder(View v) {
            super(v);
            rootView = v;

        }
    }
    /**
     * Wraps the three-app card at position 1; setTop3 looks up its child views through rootView.
     */
    class SpacialViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SpacialViewHolder(View v) {
            super(v);
            rootView = v;

        }
    }
    /**
     * Wraps a titled grid section; the title and the grid view are looked up once, when the holder
     * is created.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView title;
        public ExpandableHeightGridView gridview;

        public GridViewHolder(View v) {
            super(v);
            rootView = v;
            title = (TextView) v.findViewById(R.id.title);
            gridview = (ExpandableHeightGridView) v.findViewById(R.id.gv);

        }
    }

    /**
     * Wraps the top spacer at position 0, which is never bound.
     */
    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SpaceViewHolder(View v) {
            super(v);
            rootView = v;

        }
    }

    /**
     * Wraps the titled list section at position 4, looking up its title and list view once.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView title;
        public ExpandableHeightListView listview;

        public ListViewHolder(View v) {
            super(v);
            rootView = v;
            title = (TextView) v.findViewById(R.id.title);
            listview = (ExpandableHeightListView) v.findViewById(R.id.lv);

        }
    }

    public HomeMainRecyclerAdapter(Context context, ArrayList<String> titles, HashMap<String, String> dataMap, String category) {

        this.dataMap = dataMap;
        this.titles = titles;
        this.context = context;
        // The Bold typeface is used for the section titles of the list and grid rows.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        // With 6 titles this is 5. Titles added later do not move the trailing spacer.
        this.lastPosition = titles.size() - 1;
        this.category = category;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Both spacer rows are skipped. Every other row first turns its section JSON into AdModel
        // objects and then binds by view type.
        if (position != lastPosition && position != 0) {

            JSONArray jsonArray = new JSONArray();
            ArrayList<AdModel> ads = new ArrayList<>();

            try {
                // On a JSONException the empty array remains, so the section shows no apps.
                jsonArray = new JSONArray(dataMap.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Random rand = new Random();

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = null;
                try {
                    // Each element is parsed again from its string form; if that fails, the
                    // element is skipped and the loop moves on.
                    jsonObject = new JSONObject(jsonArray.get(j).toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    // A missing field makes getString throw, and that app is dropped. Size,
                    // rating, downloads and version are not read from the JSON. Each is drawn from
                    // its SavedData array with rand.nextInt(length), which gives an index from 0
                    // to length - 1. These values change on every bind, and a zero-length array
                    // would make nextInt throw.
                    AdModel adModel = new AdModel(
                            jsonObject.getString("app_name"),
                            jsonObject.getString("icon_url"),
                            jsonObject.getString("banner_url"),
                            jsonObject.getString("pkg_name"),
                            jsonObject.getString("app_desc"),
                            jsonObject.getString("app_tag"),
                            "" + SavedData.gameSize[0 + rand.nextInt(SavedData.gameSize.length - 0)],
                            "" + SavedData.gameRate[0 + rand.nextInt(SavedData.gameRate.length - 0)],
                            "" + SavedData.appDownload[0 + rand.nextInt(SavedData.appDownload.length - 0)],
                            "" + SavedData.appVer[0 + rand.nextInt(SavedData.appVer.length - 0)]);

                    ads.add(adModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The holder's view type equals position, so these cases match the layouts chosen
            // in onCreateViewHolder.
            switch (holder.getItemViewType()) {
                case 1:

                    // setTop3 may append blank entries to this local ads list.
                    SpacialViewHolder pVh1 = (SpacialViewHolder) holder;
                    setTop3(context, pVh1.rootView, ads);

                    break;

                case 4:

                    ListViewHolder pVh4 = (ListViewHolder) holder;

                    // The header opens the full section in MoreAppActivity.
                    MaterialRippleLayout headerView = (MaterialRippleLayout) pVh4.rootView.findViewById(R.id.header_view);
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // This section's title and raw JSON are handed over through static
                            // SavedData fields, not Intent extras, so they are set before the
                            // activity starts. holder.getItemViewType() equals position here, so
                            // the key is "key" + position.
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);

                        }
                    });

                    pVh4.title.setText("" + titles.get(position));
                    pVh4.title.setTypeface(typeface);

                    // requestDisallowInterceptTouchEvent travels up to the RecyclerView, so it
                    // does not take over gestures that start inside the nested list. Returning
                    // false lets the list handle the event as usual.
                    pVh4.listview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    pVh4.listview.setExpanded(true);
                    // A new child adapter is built on each bind, using the ads parsed just above.
                    pVh4.listview.setAdapter(new HomeAdapterListItem(context, ads,category));


                    break;

                // Positions 2 and 3, and any other position that is not a spacer, 1 or 4, fall
                // through to the grid layout.
                case 2:

                case 3:

                default:
                    GridViewHolder pVh2 = (GridViewHolder) holder;
                    MaterialRippleLayout headerView2 = (MaterialRippleLayout) pVh2.rootView.findViewById(R.id.header_view);
                    headerView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            SavedData.PsdTitle = "" + titles.get(position);
                            // Because the type equals the position, this reads the same JSON that
                            // the grid below was built from.
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);

                        }
                    });

                    pVh2.title.setText("" + titles.get(position));
                    pVh2.title.setTypeface(typeface);

                    // Keeps the RecyclerView from taking over touches inside the grid, as for the
                    // list at position 4.
                    pVh2.gridview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    pVh2.gridview.setExpanded(true);
                    // The grid child adapter receives the same ads and category that were parsed
                    // for this row.
                    pVh2.gridview.setAdapter(new HomeAdapterGridItem(context, ads,category));

                    break;
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        // The last row is an empty spacer
        if (pos == lastPosition) {
            // This test runs before the switch, so a lastPosition of 0, 1 or 4 makes that row a
            // spacer instead. With a single title, position 0 is the extra spacer rather than the
            // top spacer.
            View v4 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lib_exit_item_extra_space, viewGroup, false);
            return new ExtraSpaceViewHolder(v4);
        }

        // With 6 titles the rows are: 0 top spacer, 1 card, 2 and 3 grids, 4 list, 5 extra spacer.
        switch (pos) {

            case 0:
                View v3 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.lib_exit_top_space_layout, viewGroup, false);
                return new SpaceViewHolder(v3);

            case 1:
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.lib_exit_layout_special_card, viewGroup, false);
                return new SpacialViewHolder(v);

            case 4:
                View v2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.lib_exit_layout_comon_list, viewGroup, false);
                return new ListViewHolder(v2);

            case 2:

            case 3:

            default:
                View v5 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.lib_exit_layout_comon_grid, viewGroup, false);
                return new GridViewHolder(v5);

        }


    }
    /**
     * Fills the three-app card from the first three ads and the title at index 1. With fewer than
     * three ads, ads is padded with blank entries whose slots are hidden.
     */
    public void setTop3(final Context context, final View itemView, final ArrayList<AdModel> ads) {


        View hiven1 = itemView.findViewById(R.id.app1);
        View hiven2 = itemView.findViewById(R.id.app2);
        View hiven3 = itemView.findViewById(R.id.app3);
        // The slots are listed in the same order as ads indexes 0 to 2.
        View[] slots = {hiven1, hiven2, hiven3};
        for (int k = 0; k < slots.length; k++) {
            // Visibility is set from the real count before padding. With 2 ads, app3 becomes
            // INVISIBLE, and one blank AdModel is appended so that ads.get(2) below stays in
            // range.
            slots[k].setVisibility(k < ads.size() ? View.VISIBLE : View.INVISIBLE);
        }
        while (ads.size() < slots.length) {
            // This changes the list passed in, which is the local list built in onBindViewHolder.
            ads.add(new AdModel("", "", "", "", "", "", "", "", "", ""));
        }

        // Both typefaces are loaded from assets on every call.
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        Typeface Bold = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

        TextView toptitle = (TextView) itemView.findViewById(R.id.header_title);
        toptitle.setTypeface(Bold);
        // The card's title is read from index 1, the card's fixed position.
        toptitle.setText("" + titles.get(1));

        // Each slot gets its own background drawable.
        hiven1.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_red);
        hiven2.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_blue);
        hiven3.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_violet);

         try {
        // As in the list adapter, an exception from Picasso is ignored and the icon keeps its
        // placeholder or inflated image.
        Picasso.with(context)
                .load(ads.get(0).getAppIconUrl())
                .placeholder(R.drawable.lib_exit_app_default_icon)
                .into((ImageView) hiven1.findViewById(R.id.app_icon));
         } catch (Exception e){}

        try {
            Picasso.with(context)
                    .load(ads.get(1).getAppIconUrl())
                    .placeholder(R.drawable.lib_exit_app_default_icon)
                    .into((ImageView) hiven2.findViewById(R.id.app_icon));
            } catch (Exception e){}


        try {
            Picasso.with(context)
                    .load(ads.get(2).getAppIconUrl())
                    .placeholder(R.drawable.lib_exit_app_default_icon)
                    .into((ImageView) hiven3.findViewById(R.id.app_icon));
        } catch (Exception e){}



        ((TextView) hiven1.findViewById(R.id.app_name)).setText(ads.get(0).getAppName());
        ((TextView) hiven2.findViewById(R.id.app_name)).setText(ads.get(1).getAppName());
        ((TextView) hiven3.findViewById(R.id.app_name)).setText(ads.get(2).getAppName());

        ((TextView) hiven1.findViewById(R.id.app_rating)).setText(ads.get(0).getAppRate());
        ((TextView) hiven2.findViewById(R.id.app_rating)).setText(ads.get(1).getAppRate());
        ((TextView) hiven3.findViewById(R.id.app_rating)).setText(ads.get(2).getAppRate());

        ((TextView) hiven1.findViewById(R.id.app_size)).setText(ads.get(0).getAppSize());
        ((TextView) hiven2.findViewById(R.id.app_size)).setText(ads.get(1).getAppSize());
        ((TextView) hiven3.findViewById(R.id.app_size)).setText(ads.get(2).getAppSize());

        ((TextView) hiven1.findViewById(R.id.app_name)).setTypeface(regular);
        ((TextView) hiven2.findViewById(R.id.app_name)).setTypeface(regular);
        ((TextView) hiven3.findViewById(R.id.app_name)).setTypeface(regular);

        ((TextView) hiven1.findViewById(R.id.app_download)).setTypeface(regular);
        ((TextView) hiven2.findViewById(R.id.app_download)).setTypeface(regular);
        ((TextView) hiven3.findViewById(R.id.app_download)).setTypeface(regular);

        ((TextView) hiven1.findViewById(R.id.app_rating)).setTypeface(regular);
        ((TextView) hiven2.findViewById(R.id.app_rating)).setTypeface(regular);
        ((TextView) hiven3.findViewById(R.id.app_rating)).setTypeface(regular);

        ((TextView) hiven1.findViewById(R.id.app_size)).setTypeface(regular);
        ((TextView) hiven2.findViewById(R.id.app_size)).setTypeface(regular);
        ((TextView) hiven3.findViewById(R.id.app_size)).setTypeface(regular);


        // Each slot's listener reads its ad only when tapped: it logs a labelled event, then opens
        // the store page.
        hiven1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(category + " Click " + ads.get(0).getAppName())
                        .putContentType(category + " Click " + ads.get(0).getAppName())
                        .putContentId(category + " Click " + ads.get(0).getAppName()));


                // The market: URI is tried first, with the https store page as the fallback. An
                // ActivityNotFoundException from the fallback is not caught.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(0).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(0).getAppPkg())));
                }


            }

        });
        hiven2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(category + " Click " + ads.get(1).getAppName())
                        .putContentType(category + " Click " + ads.get(1).getAppName())
                        .putContentId(category + " Click " + ads.get(1).getAppName()));


                // Same fallback order as slot 1, for index 1.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(1).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(1).getAppPkg())));
                }

            }

        });
        hiven3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(category + " Click " + ads.get(2).getAppName())
                        .putContentType(category + " Click " + ads.get(2).getAppName())
                        .putContentId(category + " Click " + ads.get(2).getAppName()));


                // Same fallback order as slot 1, for index 2.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(2).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(2).getAppPkg())));
                }

            }

        });

        // The card's header hands its section to MoreAppActivity, as the list and grid headers do.
        MaterialRippleLayout headerView = (MaterialRippleLayout) itemView.findViewById(R.id.header_view);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SavedData.PsdTitle = "" + titles.get(1);
                // The key is fixed at "key1", the same data the card was bound from.
                SavedData.PsdData = dataMap.get("key" + 1);
                Intent intent = new Intent(context, MoreAppActivity.class);
                context.startActivity(intent);
            }
        });

    }

}
