/*
 * Robolectric tests for StartActivity, run against a local ad server started for each test from a
 * stub file. The server's URL is written to the default shared preferences under "ad_server_url"
 * before any activity starts. The tests cover tabs loaded from the server and cached through
 * DatabaseHandler, the result codes of the start, rate and exit buttons, failed downloads,
 * malformed cached sections, and a back press while loading. Helpers wait out the loading layer,
 * find a tab's list by fragment type and bind rows by hand.
 */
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
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.support.exitpage.fragment.GameFragment;
import com.android.support.exitpage.fragment.HomeFragment;
import com.android.support.exitpage.fragment.AppFragment;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import com.android.support.exitpage.database.DatabaseHandler;
import com.drarivel.blurcamera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private HttpServer server;

    @Before
    public void pointAtTheLocalAdServer() throws Exception {
        // Port 0 lets the system pick a free port; AdServer.url then reports the address actually
        // in use.
        server = AdServer.start(0, Paths.get("stubs/adserver/ads.tsv"));
        // commit, not apply, so the URL is on disk before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("ad_server_url", AdServer.url(server)).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts the page, then polls up to 200 times at 25 ms, about 5 seconds, while the loading
     * layer is visible. It idles the main looper each round so results posted by the download are
     * delivered. It returns when loading hides or the limit passes, without failing; callers
     * assert the state they expect.
     */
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
        // The server's body gives three tabs, and the pager opens on the middle one, index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The downloaded body is stored as a single row; finding an app name from the stub in it
        // shows the raw JSON was kept.
        List<String> cached = new DatabaseHandler(page).getAllContacts();
        assertEquals(1, cached.size());
        assertTrue(cached.get(0).contains("\"Puzzle Garden\""));

        // With the server stopped, the second start can get its three tabs only from the cached
        // row.
        server.stop(0);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void startRateAndExitAnswerWithTheirResultCodes() throws Exception {
        // Each pair is a button id and the result code the page must finish with.
        int[][] buttons = {{R.id.go_home, 49999}, {R.id.tv_rate, 39999}, {R.id.yes_exit, 29999}};
        for (int[] button : buttons) {
            // A fresh page for each button, since every click finishes the page.
            StartActivity page = openAndLoad();
            page.findViewById(button[0]).performClick();
            assertTrue(page.isFinishing());
            assertEquals(button[1], shadowOf(page).getResultCode());
        }
        StartActivity page = openAndLoad();
        // Back does not finish the page; it shows the exit panel. "No" must leave the page open
        // with no result set, so the code stays RESULT_CANCELED.
        page.onBackPressed();
        View exitLayout = page.findViewById(R.id.layout_exit);
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        page.findViewById(R.id.no_exit).performClick();
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void aFailedDownloadOrABodyThatIsNotJsonEndsOnTheExitPanelAndIsNotCached() throws Exception {
        // A path the stub does not serve makes the download fail while the server is still
        // reachable.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ad_server_url", AdServer.url(server).replace(AdServer.PATH, "/missing")).commit();
        StartActivity page = openAndLoad();
        assertEquals(View.GONE, page.findViewById(R.id.lay_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_exit).getVisibility());
        // Nothing is cached from the failed download, so the retry below has no fallback.
        assertEquals(0, new DatabaseHandler(page).getAllContacts().size());

        // Second case: with the server gone and the cache empty, the page still ends on the exit
        // panel with loading hidden.
        server.stop(0);
        page = openAndLoad();
        assertEquals(View.GONE, page.findViewById(R.id.lay_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_exit).getVisibility());
    }

    /**
     * Builds a JSON array of count apps named "App 0" upward. Each icon points at a drawable
     * resource of the app's own package, so loading it needs no network.
     */
    private static String apps(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"icon_url\":\"android.resource://com.drarivel.blurcamera/drawable/lib_exit_app_default_icon\",\"banner_url\":\"\",\"pkg_name\":\"com.example.app").append(i)
                    .append("\",\"app_desc\":\"d\",\"app_tag\":\"t\"}");
        }
        return list.append("]").toString();
    }

    /**
     * Returns the root view of the first attached fragment of the given type, which must be a
     * RecyclerView. Fails with the type's name if no such fragment is attached.
     */
    private static RecyclerView tab(StartActivity page, Class<? extends Fragment> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void malformedSectionsBindEmptyAShortTopRowHidesItsEmptySlotsAndTheSliderIsNotDoubled() throws Exception {
        // Writes the cached row before the page starts. The Bad and Odd sections hold a string and
        // an array of a number instead of app lists.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addContact("{"
                + "\"Games\":{\"A\":" + apps(2) + ",\"Slider\":" + apps(3) + ",\"Bad\":\"oops\",\"Odd\":[5]},"
                + "\"Home\":{\"Top\":" + apps(1) + ",\"Bad\":\"oops\",\"Odd\":[5]},"
                + "\"Apps\":{\"A\":" + apps(1) + ",\"Bad\":\"oops\"}}");
        StartActivity page = openAndLoad();
        // An extra idle lets the layout requested after loading finish, so the top row's holder
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Home's row 1 is a section with one app: slot one shows App 0, and the other two slots
        // are INVISIBLE rather than GONE, so the row keeps its size.
        View top = tab(page, HomeFragment.class).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("App 0", ((TextView) top.findViewById(R.id.app1).findViewById(R.id.app_name)).getText().toString());
        assertEquals(View.INVISIBLE, top.findViewById(R.id.app2).getVisibility());
        assertEquals(View.INVISIBLE, top.findViewById(R.id.app3).getVisibility());
        // Binding rows at these positions must complete without throwing.
        bind(tab(page, AppFragment.class), 2);
        bind(tab(page, GameFragment.class), 3);
        bind(tab(page, GameFragment.class), 4);
        bind(tab(page, HomeFragment.class), 3);

        RecyclerView games = tab(page, GameFragment.class);
        // The slider row is bound twice on the same holder. A real count of 3, matching the three
        // Slider apps, shows that rebinding does not add the slides again.
        RecyclerView.ViewHolder slider = bind(games, 2);
        games.getAdapter().bindViewHolder(slider, 2);
        ViewPagerEx slides = slider.itemView.findViewById(R.id.daimajia_slider_viewpager);
        assertEquals(3, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
    }

    @Test
    public void withTheServerUnreachableBackShowsTheExitPanelOverTheLoadingLayer() {
        // A paused executor stops the AsyncTask download from running, so the loading layer stays
        // up.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        server.stop(0);
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        page.onBackPressed();
        View loading = page.findViewById(R.id.lay_loading);
        View exitLayout = page.findViewById(R.id.layout_exit);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        ViewGroup pageRoot = (ViewGroup) loading.getParent();
        // The exit panel comes after the loading layer among their parent's children, so it is
        // drawn on top of it.
        assertTrue(pageRoot.indexOfChild(exitLayout) > pageRoot.indexOfChild(loading));
    }
}
