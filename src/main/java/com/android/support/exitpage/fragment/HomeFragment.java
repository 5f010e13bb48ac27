/*
 * Tab fragment whose rows come from HomeMainRecyclerAdapter. newInstance stores the data map,
 * titles and category through AdTabFragment.withArguments, and AdTabFragment.onCreateView later
 * passes them to createAdapter.
 */
package com.android.support.exitpage.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.adapter.HomeMainRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends AdTabFragment {

    public static HomeFragment newInstance(HashMap<String, String> dataMap, ArrayList<String> titles, String category) {
        return withArguments(new HomeFragment(), dataMap, titles, category);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context, ArrayList<String> titles, HashMap<String, String> dataMap, String category) {
        return new HomeMainRecyclerAdapter(context, titles, dataMap, category);
    }
}
