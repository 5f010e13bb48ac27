/*
 * Builds the game page sections on the same scheme as the app page, except that position 2 is an
 * image slider. Each row is its own view type: position 0 and the last position are spacers,
 * position 4 is a titled list and the rest are titled grids. Binding parses the JSON array string
 * stored under "key" plus the position in dataMap into AdModel entries. These are routed to
 * setGameSlider, HomeAdapterListItem or HomeAdapterGridItem. A slider tap logs an Answers event
 * and opens the store page for that app, while a header tap stores the section title and JSON in
 * SavedData and starts MoreAppActivity.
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
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMainRecyclerAdapter extends RecyclerView.Adapter < RecyclerView.ViewHolder > {

    /**
     * Section titles by position; the size of this list sets the item count and lastIndex.
     */
    ArrayList < String > titles;
    /**
     * JSON array strings keyed "key" plus the position; the constructor replaces this empty map
     * with the caller's map.
     */
    HashMap < String, String > dataMap = new HashMap < String, String > ();
    Context context;
    Typeface titleFont;
    /**
     * Position of the trailing spacer, fixed at construction as titles.size() - 1.
     */
    int lastIndex = 0;
    /**
     * Put in front of the text of the slider's click events and passed on to the child adapters.
     */
    String eventPrefix = "";

    public GameMainRecyclerAdapter(Context context, ArrayList < String > titles, HashMap < String, String > dataMap, String eventPrefix) {
        this.dataMap = dataMap;
        this.titles = titles;
        this.context = context;
        // Loaded once so all section titles share one Typeface instance.
        titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        lastIndex = titles.size() - 1;
        this.eventPrefix = eventPrefix;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * One view type per position, so a recycled holder only returns to its own position and the
     * casts in onBindViewHolder stay valid.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The top and trailing spacers carry no data. With five titles, positions 0 and 4 are
        // skipped.
        if (position == lastIndex || position == 0) {
        } else {

            ArrayList < AdModel > ads = new ArrayList < AdModel > ();
            // Starts empty so that an unparsable entry yields a section with no items.
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(dataMap.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            // A new Random on each bind, so the picked size, rating, download and version strings
            // may differ after a rebind.
            Random r = new Random();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Parsing is split from the field reads. An element that is not a JSON object
                    // is skipped by continue before any getString runs.
                    jsonObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                    continue;
                }
                try {
                    // r.nextInt(length - 0 + 0) + 0 equals r.nextInt(length), an index from 0 to
                    // length - 1. A missing key throws JSONException, and only that element is
                    // dropped. Each SavedData array must be non-empty, or nextInt throws.
                    AdModel ad = new AdModel(jsonObject.getString("app_name") + "", jsonObject.getString("icon_url") + "", jsonObject.getString("banner_url") + "", jsonObject.getString("pkg_name") + "",
                        jsonObject.getString("app_desc") + "", jsonObject.getString("app_tag") + "", SavedData.gameSize[r.nextInt(SavedData.gameSize.length - 0 + 0) + 0] + "",
                        SavedData.gameRate[r.nextInt(SavedData.gameRate.length - 0 + 0) + 0] + "", SavedData.appDownload[r.nextInt(SavedData.appDownload.length - 0 + 0) + 0] + "",
                        SavedData.appVer[r.nextInt(SavedData.appVer.length - 0 + 0) + 0] + "");
                    ads.add(ad);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The view type equals the position. Case 2 is the SliderViewHolder, which has no
            // title header.
            switch (holder.getItemViewType()) {
                case 2:
                    final SliderViewHolder vh0 = (SliderViewHolder) holder;
                    // The slider receives the parsed ads directly. No header click or
                    // MoreAppActivity link is set for this section.
                    setGameSlider(context, vh0.rootView, ads);
                    break;

                case 4:
                    final ListViewHolder vh = (ListViewHolder) holder;
                    MaterialRippleLayout headerViewList = (MaterialRippleLayout) vh.rootView.findViewById(R.id.header_view);
                    headerViewList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both static fields are assigned before startActivity.
                            // holder.getItemViewType() equals the position here, so this is the
                            // same JSON that filled the list.
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    vh.title.setText("" + titles.get(position));
                    vh.title.setTypeface(titleFont);
                    vh.listview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Keeps the parent from stealing the gesture so the nested list can
                            // handle it; returning false lets the list process the event normally.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    vh.listview.setExpanded(true);
                    vh.listview.setAdapter(new HomeAdapterListItem(context, ads, eventPrefix));
                    break;

                // Every other filled position, for example 1 and 3, was built as a GridViewHolder.
                default:
                    final GridViewHolder vh2 = (GridViewHolder) holder;
                    MaterialRippleLayout headerViewList2 = (MaterialRippleLayout) vh2.rootView.findViewById(R.id.header_view);
                    headerViewList2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The title and the JSON for this position are stored before
                            // MoreAppActivity is launched.
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    vh2.title.setText("" + titles.get(position));
                    vh2.title.setTypeface(titleFont);
                    vh2.gridview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Same nested-touch handling as the list, applied to the grid.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    vh2.gridview.setExpanded(true);
                    vh2.gridview.setAdapter(new HomeAdapterGridItem(context, ads, eventPrefix));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewMenu;
        // Tested before the switch, so the last position is always the spacer even when it is 0, 2
        // or 4. With three titles, the slider at position 2 is replaced by the spacer.
        if (viewType == lastIndex) {
            viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            return new ExtraSpaceViewHolder(viewMenu);
        }
        switch (viewType) {
            case 0:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                return new SpaceViewHolder(viewMenu);
            case 2:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_game_slider, parent, false);
                return new SliderViewHolder(viewMenu);
            case 4:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                return new ListViewHolder(viewMenu);
            default:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                return new GridViewHolder(viewMenu);
        }
    }

    /**
     * Replaces the slides with one per app. Each slide shows the app's icon URL image, and its description is
     * the index as text, e.g. "0" for the first slide.
     */
    public void setGameSlider(final Context context, final View view, final ArrayList < AdModel > ads) {
        SliderLayout mSlider = (SliderLayout) view.findViewById(R.id.slider);
        PagerIndicator customIndicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);
        mSlider.setCustomIndicator(customIndicator);
        // Clears the slides from any earlier bind, so rebinding the row does not stack duplicate
        // slides.
        mSlider.removeAllSliders();
        for (int i = 0; i < ads.size(); i++) {
            SliderAdapter sliderView = new SliderAdapter(context, ads.get(i));
            // Copied into a final local so each listener keeps its own slide's index instead of
            // the changing loop variable.
            final int index = i;
            sliderView.image(ads.get(i).getAppIconUrl()).description(i + "").setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The name, type and id of the event all carry the same text: the prefix, "
                    // Click ", then the app name.
                    Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(eventPrefix + " Click " + ads.get(index).getAppName())
                        .putContentType(eventPrefix + " Click " + ads.get(index).getAppName())
                        .putContentId(eventPrefix + " Click " + ads.get(index).getAppName())
                    );
                    // Tries the market: scheme first. If no installed activity handles it,
                    // startActivity throws ActivityNotFoundException and the https store page is
                    // opened instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(index).getAppPkg())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ads.get(index).getAppPkg())));
                    }
                }
            });
            // Slides are added in the same order as ads, so a slide's description matches its
            // index in ads.
            mSlider.addSlider(sliderView);
        }
    }

    class ExtraSpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public ExtraSpaceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SpaceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ExpandableHeightListView listview;
        View rootView;

        public ListViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.title = (TextView) rootView.findViewById(R.id.title);
            this.listview = (ExpandableHeightListView) rootView.findViewById(R.id.lv);
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ExpandableHeightGridView gridview;
        View rootView;

        public GridViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.title = (TextView) rootView.findViewById(R.id.title);
            this.gridview = (ExpandableHeightGridView) rootView.findViewById(R.id.gv);

        }
    }

    /**
     * Keeps only the root view; setGameSlider looks up the slider and the indicator inside it on
     * every bind.
     */
    class SliderViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SliderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
