/*
 * Fills SavedData with a titled section of two apps, opens MoreAppActivity under Robolectric and
 * checks that its list shows both apps in order.
 */
package com.android.support.exitpage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.SavedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    /**
     * Builds one app record as a JSON object string; the package is the lowercased name after a
     * fixed prefix, so "Notes" gives com.example.notes.
     */
    static String app(String name) {
        return "{\"app_name\":\"" + name + "\",\"icon_url\":\"\",\"banner_url\":\"\",\"pkg_name\":\"com.example."
                + name.toLowerCase() + "\",\"app_desc\":\"\",\"app_tag\":\"App\"}";
    }

    @Test
    public void aSectionOfTwoAppsOpensAndShowsBoth() {
        SavedData.PsdTitle = "Utilities";
        SavedData.PsdData = "[" + app("Notes") + "," + app("Clock") + "]";
        SavedData.ALLDATA = "";
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.more_recycler_view);
        // Measuring and laying the list out at 480 by 2000 makes it create view holders, so
        // findViewHolderForAdapterPosition returns them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Three items for two apps; the apps sit at rows 1 and 2, so position 0 is not an app row.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int row = 1; row <= 2; row++) {
            TextView name = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.app_name);
            assertEquals(row == 1 ? "Notes" : "Clock", name.getText().toString());
        }
    }
}
