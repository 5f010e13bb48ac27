/*
 * Feeds a vertical RecyclerView of sections, and each position is its own view type, so
 * onCreateViewHolder picks a layout from the position and onBindViewHolder fills it. Position 0
 * and the last position are empty spacers. Positions 2 and 4 get a titled list, and every other
 * position gets a titled grid. For a filled section, the JSON array string stored in dataMap under
 * "key" plus the position is parsed into AdModel entries, which are handed to HomeAdapterListItem
 * or HomeAdapterGridItem. Tapping a section header writes its title and raw JSON into static
 * SavedData fields, then starts MoreAppActivity.
 */
package com.android.support.exitpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.model.AdModel;
import com.drarivel.blurcamera.SavedData;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMainRecyclerAdapter extends RecyclerView.Adapter < RecyclerView.ViewHolder > {

    /**
     * Section titles by position; the size of this list sets the item count and lastIndex.
     */
    ArrayList < String > titles;
    /**
     * JSON array strings keyed "key1", "key2" and so on by position; the constructor replaces this
     * initial empty map with the caller's map.
     */
    HashMap < String, String > dataMap = new HashMap < String, String > ();
    Context context;
    Typeface titleFont;
    /**
     * Position of the trailing spacer, fixed at construction as titles.size() - 1, so items added
     * to titles later do not move it.
     */
    int lastIndex = 0;
    /**
     * Passed on to the child adapters; HomeAdapterGridItem puts it in front of its click event
     * names.
     */
    String eventPrefix = "";


    public AppMainRecyclerAdapter(Context context, ArrayList < String > titles, HashMap < String, String > dataMap, String eventPrefix) {
        this.dataMap = dataMap;
        this.titles = titles;
        this.context = context;
        // Loaded once per adapter so every bind reuses the same bold title font.
        titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        lastIndex = titles.size() - 1;
        this.eventPrefix = eventPrefix;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only recycles a
     * holder back into the same position. This keeps the holder casts in onBindViewHolder matching
     * what onCreateViewHolder built for that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Spacer rows have nothing to bind. With six titles, positions 0 and 5 are skipped here
        // and positions 1 to 4 are filled.
        if (position == lastIndex || position == 0) {
        } else {
            ArrayList < AdModel > ads = new ArrayList < AdModel > ();
            // Starts empty so that an unparsable entry leaves the section with no items instead of
            // stopping the bind.
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(dataMap.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            // A fresh Random is made on each bind, so the picked size, rating, download and
            // version strings can change every time the row is rebound.
            Random r = new Random();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObject = new JSONObject(jsonArray.get(i).toString());
                    // One try block covers the parsing and all six getString calls, so an element
                    // missing any key is skipped while the others still load. r.nextInt(length - 0
                    // + 0) + 0 is simply r.nextInt(length), which gives an index from 0 to length
                    // - 1. Each SavedData array must be non-empty, or nextInt throws.
                    AdModel ad = new AdModel(jsonObject.getString("app_name") + "", jsonObject.getString("icon_url") + "", jsonObject.getString("banner_url") + "", jsonObject.getString("pkg_name") + "",
                        jsonObject.getString("app_desc") + "", jsonObject.getString("app_tag") + "", SavedData.gameSize[r.nextInt(SavedData.gameSize.length - 0 + 0) + 0] + "",
                        SavedData.gameRate[r.nextInt(SavedData.gameRate.length - 0 + 0) + 0] + "", SavedData.appDownload[r.nextInt(SavedData.appDownload.length - 0 + 0) + 0] + "",
                        SavedData.appVer[r.nextInt(SavedData.appVer.length - 0 + 0) + 0] + "");
                    ads.add(ad);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The view type equals the position, so cases 2 and 4 match the ListViewHolder rows
            // made in onCreateViewHolder.
            switch (holder.getItemViewType()) {

                case 2:
                    final ListViewHolder vh2 = (ListViewHolder) holder;
                    MaterialRippleLayout headerView = (MaterialRippleLayout) vh2.rootView.findViewById(R.id.header_view);
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both static fields are set before the activity starts.
                            // holder.getItemViewType() equals the position here, so the same
                            // dataMap entry that filled this section is stored.
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    vh2.title.setText("" + titles.get(position));
                    vh2.title.setTypeface(titleFont);
                    vh2.listview.setOnTouchListener(new ListView.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Stops the enclosing scroll container from intercepting this gesture
                            // so the inner list receives it. Returning false leaves the list's own
                            // touch handling in place.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    vh2.listview.setExpanded(true);
                    vh2.listview.setAdapter(new HomeAdapterListItem(context, ads, eventPrefix));
                    break;

                // Same binding as case 2. It is a separate case because position 4 has its own
                // view type.
                case 4:
                    final ListViewHolder vh4 = (ListViewHolder) holder;
                    MaterialRippleLayout headerView4 = (MaterialRippleLayout) vh4.rootView.findViewById(R.id.header_view);
                    headerView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    vh4.title.setText("" + titles.get(position));
                    vh4.title.setTypeface(titleFont);
                    vh4.listview.setOnTouchListener(new ListView.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    vh4.listview.setExpanded(true);
                    vh4.listview.setAdapter(new HomeAdapterListItem(context, ads, eventPrefix));
                    break;

                // All remaining filled positions, for example 1 and 3, were built as
                // GridViewHolder.
                default:
                    final GridViewHolder vh = (GridViewHolder) holder;
                    MaterialRippleLayout headerViewDefault = (MaterialRippleLayout) vh.rootView.findViewById(R.id.header_view);
                    headerViewDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SavedData.PsdTitle = "" + titles.get(position);
                            SavedData.PsdData = dataMap.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    vh.title.setText("" + titles.get(position));
                    vh.title.setTypeface(titleFont);
                    vh.gridview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    vh.gridview.setExpanded(true);
                    vh.gridview.setAdapter(new HomeAdapterGridItem(context, ads, eventPrefix));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewMenu;
        // Checked before the switch, so the last position gets the spacer even when it is 0, 2 or
        // 4. With three titles, position 2 becomes the spacer instead of a list.
        if (viewType == lastIndex) {
            viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            return new ExtraSpaceViewHolder(viewMenu);
        }
        switch (viewType) {
            case 0:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                return new SpaceViewHolder(viewMenu);
            case 2:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                return new ListViewHolder(viewMenu);
            case 4:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                return new ListViewHolder(viewMenu);
            default:
                viewMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                return new GridViewHolder(viewMenu);
        }
    }

    /**
     * Holds the trailing spacer; nothing is bound into it.
     */
    class ExtraSpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public ExtraSpaceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    /**
     * Holds the top spacer shown at position 0.
     */
    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SpaceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    /**
     * Looks up the title and list once, when the row is created, so each bind only sets content.
     */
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

    /**
     * Looks up the title and grid once, when the row is created, so each bind only sets content.
     */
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
}
