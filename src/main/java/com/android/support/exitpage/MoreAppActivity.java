package com.android.support.exitpage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.adapter.SecondRecyclerAdapter;
import com.android.support.exitpage.model.AdModel;
import com.drarivel.blurcamera.SavedData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

/**
 * All apps of one section, whose title and JSON array the caller leaves in SavedData.PsdTitle and
 * PsdData. Rows 0 and 4 of the list are the top space and the grid of recommended apps, the apps
 * of the other sections in SavedData.ALLDATA; a section of fewer than 4 apps has no row 4.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity_more_app);
        ((TextView) findViewById(R.id.title)).setText(SavedData.PsdTitle);
        ArrayList<AdModel> apps = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        apps.add(null);
        try {
            addApps(new JSONArray(SavedData.PsdData), apps, names);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (apps.size() >= 4) {
            apps.add(4, null);
        }
        ArrayList<AdModel> recommended = new ArrayList<>();
        try {
            JSONObject tabs = new JSONObject(SavedData.ALLDATA);
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject sections = tabs.getJSONObject(tabs.names().getString(i));
                for (int j = 0; j < sections.length(); j++) {
                    addApps(sections.getJSONArray(sections.names().getString(j)), recommended, names);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.more_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SecondRecyclerAdapter(this, apps, recommended, "More"));
    }

    /**
     * Adds the apps of the array whose names are not in names yet, with the same random size,
     * rating, downloads and version as the exit page's tabs.
     */
    void addApps(JSONArray array, ArrayList<AdModel> into, ArrayList<String> names) throws JSONException {
        Random random = new Random();
        for (int k = 0; k < array.length(); k++) {
            JSONObject app = array.getJSONObject(k);
            if (names.contains(app.getString("app_name"))) {
                continue;
            }
            names.add(app.getString("app_name"));
            into.add(new AdModel(app.getString("app_name"), app.getString("icon_url"), app.getString("banner_url"),
                    app.getString("pkg_name"), app.getString("app_desc"), app.getString("app_tag"),
                    SavedData.gameSize[random.nextInt(SavedData.gameSize.length)],
                    SavedData.gameRate[random.nextInt(SavedData.gameRate.length)],
                    SavedData.appDownload[random.nextInt(SavedData.appDownload.length)],
                    SavedData.appVer[random.nextInt(SavedData.appVer.length)]));
        }
    }
}
