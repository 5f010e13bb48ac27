/*
 * Base class for the exit page's tab fragments. A subclass's static factory passes its new
 * instance through withArguments, which stores the data map, titles and category in the fragment's
 * arguments. onCreateView builds a vertical RecyclerView in code, reads those three values back
 * and hands them to the subclass's createAdapter. The values travel in the arguments Bundle, so a
 * fragment the framework recreates gets the same adapter input.
 */
package com.android.support.exitpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of the exit page: a vertical list whose rows are the tab's sections. The section
 * titles, the sections' JSON under "key" + row and the event category come in the arguments.
 */
public abstract class AdTabFragment extends Fragment {
    private static final String ARG_DATA = "data";
    private static final String ARG_TITLES = "titles";
    private static final String ARG_CATEGORY = "category";

    /**
     * Returns the fragment it was given, so a factory can build and configure it in one
     * expression; the map goes in as a Serializable, which HashMap is.
     */
    static <T extends AdTabFragment> T withArguments(T fragment, HashMap<String, String> dataMap, ArrayList<String> titles, String category) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, dataMap);
        args.putStringArrayList(ARG_TITLES, titles);
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context, ArrayList<String> titles, HashMap<String, String> dataMap, String category);

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // requireArguments throws if the fragment was created without withArguments, for example
        // by calling a constructor directly.
        Bundle args = requireArguments();
        recyclerView.setAdapter(createAdapter(inflater.getContext(), args.getStringArrayList(ARG_TITLES),
                (HashMap<String, String>) args.getSerializable(ARG_DATA), args.getString(ARG_CATEGORY)));
        return recyclerView;
    }
}
