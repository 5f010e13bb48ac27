package com.android.support.exitpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.android.support.exitpage.database.DatabaseHandler;
import com.drarivel.blurcamera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private HttpServer server;

    @Before
    public void pointAtTheLocalAdServer() throws Exception {
        server = AdServer.start(0, Paths.get("stubs/adserver/ads.tsv"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("ad_server_url", AdServer.url(server)).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static StartActivity openAndLoad() throws InterruptedException {
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        View loading = page.findViewById(R.id.lay_loading);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void tabsComeFromTheServerAndAreCachedForTheNextStart() throws Exception {
        StartActivity page = openAndLoad();
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        List<String> cached = new DatabaseHandler(page).getAllContacts();
        assertEquals(1, cached.size());
        assertTrue(cached.get(0).contains("\"Puzzle Garden\""));

        server.stop(0);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void startRateAndExitAnswerWithTheirResultCodes() throws Exception {
        int[][] buttons = {{R.id.go_home, 49999}, {R.id.tv_rate, 39999}, {R.id.yes_exit, 29999}};
        for (int[] button : buttons) {
            StartActivity page = openAndLoad();
            page.findViewById(button[0]).performClick();
            assertTrue(page.isFinishing());
            assertEquals(button[1], shadowOf(page).getResultCode());
        }
        StartActivity page = openAndLoad();
        page.onBackPressed();
        View exitLayout = page.findViewById(R.id.layout_exit);
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        page.findViewById(R.id.no_exit).performClick();
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void withTheServerUnreachableBackShowsTheExitPanelOverTheLoadingLayer() {
        server.stop(0);
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        page.onBackPressed();
        View loading = page.findViewById(R.id.lay_loading);
        View exitLayout = page.findViewById(R.id.layout_exit);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        ViewGroup pageRoot = (ViewGroup) loading.getParent();
        assertTrue(pageRoot.indexOfChild(exitLayout) > pageRoot.indexOfChild(loading));
    }
}
