/*
 * Shows a tabbed page of promoted apps and an exit panel, and reports the user's choice to the
 * launching activity through a result code. The ad data is a JSON response. onCreate takes it from
 * the first row cached in DatabaseHandler, or starts DownloadAdTask, which posts to the ad server,
 * caches a response that parses as JSON and passes it on. loadData turns each top-level key into a
 * tab through setTab and keeps the raw text in SavedData.ALLDATA, which getSearchResult parses
 * again on every query change. Back closes the search first, otherwise it toggles the slide-in
 * exit panel.
 */
package com.android.support.exitpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.support.exitpage.adapter.SearchRecyclerAdapter;
import com.android.support.exitpage.database.DatabaseHandler;
import com.android.support.exitpage.fragment.AppFragment;
import com.android.support.exitpage.fragment.GameFragment;
import com.android.support.exitpage.fragment.HomeFragment;
import com.android.support.exitpage.materialsearchview.MaterialSearchView;
import com.android.support.exitpage.model.AdModel;
import com.drarivel.blurcamera.SavedData;
import com.android.support.exitpage.pager.ViewPagerAdapter;
import com.android.support.exitpage.slidingtablayout.TabLayout;
import com.android.support.exitpage.slidingtablayout.model.TabInfo;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity
{
	/**
	 * Result codes that the exit panel's buttons pass to setResult before finishing: the home view
	 * sends STAY, the rate view RATE and the yes view EXIT; being public statics, a launching
	 * activity can compare against them.
	 */
	public static int EXITPAGE_STAY = 49999;
	public static int EXITPAGE_RATE = 39999;
	public static int EXITPAGE_EXIT = 29999;
	Toolbar toolbar;
	ImageView loadingImage;
	TextView loadingText;
	/**
	 * Loading panel, shown by DownloadAdTask.onPreExecute and hidden by loadData or by a failed
	 * download.
	 */
	public LinearLayout rv_loading;
	DatabaseHandler databaseHandler;
	RecyclerView searchRecyclerView;
	SearchRecyclerAdapter searchAdapter;
	Typeface regularFont;
	Typeface boldFont;
	private MaterialSearchView searchView;
	public ImageView ivStart;
	LinearLayout exitLayout;
	/**
	 * Top-level JSON keys in the order loadData meets them; setTab reads a tab's name from here by
	 * position, and the shown code appends to it but never clears it.
	 */
	ArrayList<String> tabNames = new ArrayList<>();
	private ViewPager viewPager;
	/**
	 * Parallel lists where index i holds tab i's fragment and its TabInfo; loadData and
	 * getSearchResult both replace them with new empty lists.
	 */
	ArrayList<Fragment> fragments = new ArrayList<>();
	ArrayList<TabInfo> tabInfos = new ArrayList<>();
	private TabLayout tabLayout;


	/**
	 * Reaches the toolbar's private title view by reflection and sets its font and colour; it
	 * returns null when the field is missing or can't be read.
	 */
	private TextView getToolBarTextView()
	{
		TextView textView = null;
		
		try {
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			textView = (TextView) f.get(toolbar);
			Typeface fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/TitilliumWeb-Regular.ttf");
			textView.setTypeface(fonts);
			textView.setTextColor(getResources().getColor(R.color.color_777777));
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalAccessException ignored) {
		}
		return textView;
	}
	
	/**
	 * The ad server's address: the setting "ad_server_url" in the default preferences, or the
	 * built-in server when it is not set.
	 */
	private String adServerUrl() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString("ad_server_url", "https://ads.example/www/serverdata/getadsdata.php");
	}

	/**
	 * True whenever the system reports an active network.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	/**
	 * Walks ALLDATA three levels deep (tab objects, their section keys, each section's array of
	 * apps). An app whose name or description contains the key, ignoring case, goes to the
	 * matches; any other app goes to the rest. Example for key "cam" with apps Camera, Chess,
	 * Camera: the matches dedupe to [Camera], and the result is SearchCode("1"), Camera,
	 * RecomondedCode, Chess.
	 */
	public ArrayList<AdModel> getSearchResult(String key)
	{
		ArrayList<AdModel> arrayList = new ArrayList<>();
		ArrayList<AdModel> arrayListRecommend = new ArrayList<>();
		ArrayList<AdModel> arrayListAll = new ArrayList<>();
		// Before loadData has stored a response this is empty, and the result then holds only the
		// two marker rows, with a match count of "0".
		if (SavedData.ALLDATA.toString().length() != 0) {
			try {
				Random random = new Random();
				JSONObject oterObject = new JSONObject(SavedData.ALLDATA.toString());
				fragments = new ArrayList<>();
				tabInfos = new ArrayList<>();
				for (int i = 0; i < oterObject.length(); i++) {
					JSONObject object = new JSONObject(oterObject.get(oterObject.names().getString(i)).toString());
					for (int j = 0; j < object.length(); j++)
					{
						JSONArray array = object.getJSONArray(object.names().getString(j));
						for (int k = 0; k < array.length(); k++)
						{
							JSONObject jsonObject = new JSONObject(array.get(k).toString());
							if (jsonObject.getString("app_name").toLowerCase().contains(key.toLowerCase()) || jsonObject.getString("app_desc").toLowerCase().contains(key.toLowerCase()))
								arrayListRecommend.add(new AdModel(jsonObject.getString("app_name"),jsonObject.getString("icon_url"),jsonObject.getString("banner_url"),jsonObject.getString("pkg_name"),jsonObject.getString("app_desc"),jsonObject.getString("app_tag"),""+SavedData.gameSize[random.nextInt(SavedData.gameSize.length+0)+0],""+SavedData.gameRate[random.nextInt(SavedData.gameRate.length+0)+0],""+SavedData.appDownload[random.nextInt(SavedData.appDownload.length+0)+0],""+SavedData.appVer[random.nextInt(SavedData.appVer.length+0)+0]));
							else arrayList.add(new AdModel(jsonObject.getString("app_name"),jsonObject.getString("icon_url"),jsonObject.getString("banner_url"),jsonObject.getString("pkg_name"),jsonObject.getString("app_desc"),jsonObject.getString("app_tag"),""+SavedData.gameSize[random.nextInt(SavedData.gameSize.length+0)+0],""+SavedData.gameRate[random.nextInt(SavedData.gameRate.length+0)+0],""+SavedData.appDownload[random.nextInt(SavedData.appDownload.length+0)+0],""+SavedData.appVer[random.nextInt(SavedData.appVer.length+0)+0]));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Matches are deduped before the count is taken, so the count in the SearchCode marker
		// equals the number of match rows shown after it.
		arrayListRecommend = removeDuplicateEntry(arrayListRecommend);
		// Marker row: its fifth constructor argument carries the match count as text, and its
		// other fields are empty.
		arrayListAll.add(new AdModel("SearchCode", "", "", "", ""+arrayListRecommend.size(), "", "", "", "", ""));
		for (int i = 0; i < arrayListRecommend.size(); i++) {
			arrayListAll.add(arrayListRecommend.get(i));
		}

		arrayListAll.add(new AdModel("RecomondedCode", "", "", "", "", "", "", "", "", ""));
		for (int i = 0; i < arrayList.size(); i++) {
			arrayListAll.add(arrayList.get(i));
		}
		// The first occurrence of a name wins, so this pass also drops any non-match that shares
		// its name with a match above it.
		arrayListAll = removeDuplicateEntry(arrayListAll);
		return arrayListAll;
	}

	/**
	 * Builds one tab per top-level key. Its titles list is "top space", the section keys in order,
	 * then "end space". Its map has key0 set to "" and key(j+1) set to the raw JSON text of
	 * section j, so map keys line up with title indexes. Example: sections new and top give titles
	 * [top space, new, top, end space] and map {key0:"", key1:new's array, key2:top's array}.
	 */
	public void loadData(String response)
	{
		try {
			// The loader is hidden before parsing starts, so a parse failure leaves the exit panel
			// showing, not the spinner.
			rv_loading.setVisibility(View.GONE);
			Random random = new Random();
			JSONObject oterObject = new JSONObject(response);
			fragments = new ArrayList<>();
			tabInfos = new ArrayList<>();
			for (int i = 0; i < oterObject.length(); i++) {
				HashMap<String, String> hashMap = new HashMap<>();
				ArrayList<String> arrayList = new ArrayList<>();
				JSONObject object = new JSONObject(oterObject.get(oterObject.names().getString(i)).toString());
				arrayList.add("top space");
				Log.w("msg", "name " + oterObject.names().getString(i));
				tabNames.add("" + oterObject.names().getString(i));
				String s = "";
				hashMap.put("key" + 0, s);
				for (int j = 0; j < object.length(); j++) {
					if (j == 0) {
						JSONArray array = object.getJSONArray(object.names().getString(j));
						ArrayList<AdModel> arrayList1 = new ArrayList<>();
						for (int k = 0; k < array.length(); k++) {
							JSONObject jsonObject = new JSONObject(array.get(k).toString());
							arrayList1.add(new AdModel(jsonObject.getString("app_name"),jsonObject.getString("icon_url"),jsonObject.getString("banner_url"),jsonObject.getString("pkg_name"),jsonObject.getString("app_desc"),"","" + SavedData.gameSize[random.nextInt(SavedData.gameSize.length)],"" + SavedData.gameRate[random.nextInt(SavedData.gameRate.length)],"" + SavedData.appDownload[random.nextInt(SavedData.appDownload.length)],"" + SavedData.appVer[random.nextInt(SavedData.appVer.length)]));
						}
						// The section's JSON is stored as text; the fragment receives it unparsed
						// through the map.
						hashMap.put("key" + (j + 1), "" + object.get(object.names().getString(j)).toString());
					} else {
						hashMap.put("key" + (j + 1), "" + object.get(object.names().getString(j)).toString());
					}
					arrayList.add(object.names().getString(j));
				}
				arrayList.add("end space");
				// tabNames already holds this tab's name at index i, which setTab needs.
				setTab(hashMap, arrayList, i);
			}
			ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabInfos);
			viewPager.setAdapter(adapter);
			tabLayout.setViewPager(viewPager, adapter);
			// Opens the second tab, the one setTab builds as a HomeFragment.
			viewPager.setCurrentItem(1);
			// Stored only after every tab was built, so search never sees a response that failed
			// to parse here.
			SavedData.ALLDATA = response;
		} catch (JSONException e) {
			// On any failure, the exit panel is the only way left to leave the page.
			e.printStackTrace();
			exitLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			exitLayout.setVisibility(View.VISIBLE);
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 9999 with RESULT_OK is handled here: the first recognizer result
		// becomes the query without being submitted; every other result goes to the superclass.
		if (requestCode == 9999 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches != null && matches.size() > 0) {
				String searchWrd = matches.get(0);
				if (!TextUtils.isEmpty(searchWrd)) {
					searchView.setQuery(searchWrd, false);
				}
			}

			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// The open search absorbs back first; after that, back alternates between showing and
		// hiding the exit panel.
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
		} else {
			if (exitLayout.getVisibility() == View.VISIBLE)
				slideDown(exitLayout);
			else
				slideUp(exitLayout);
		}
	}

	/**
	 * Index 0 becomes a GameFragment, index 1 a HomeFragment and every later index an AppFragment;
	 * each gets the source tag "Start".
	 */
	public void setTab(HashMap<String, String> dataMap, ArrayList<String> titles, int position)
	{
		if (position == 0) {
			tabInfos.add(new TabInfo(tabNames.get(position)));
			fragments.add(GameFragment.newInstance(dataMap, titles, "Start"));
		} else if (position == 1) {
			tabInfos.add(new TabInfo(tabNames.get(position)));
			fragments.add(HomeFragment.newInstance(dataMap, titles, "Start"));
		} else {
			tabInfos.add(new TabInfo(tabNames.get(position)));
			fragments.add(AppFragment.newInstance(dataMap, titles, "Start"));
		}
	}

	/**
	 * Order matters here: the fonts must exist before setExitLayou applies them, and the exit
	 * panel, pager and tab layout must be found before any loading path can show the panel or call
	 * loadData.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_exit_activity_start);
		ivStart = (ImageView) findViewById(R.id.ivStart);
		Random random = new Random();
		// The start icon fades from full to clear over 500 ms and back again without end; tapping
		// it finishes without setting a result, so the caller gets RESULT_CANCELED.
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(500);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		ivStart.startAnimation(anim);
		ivStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.w("hi", "hi");
				finish();
				v.clearAnimation();
			}
		});

		try {
			databaseHandler = new DatabaseHandler(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Crash reporting and Answers are started before the rest of the UI is built.
		Fabric.with(this, new Crashlytics());
		Fabric.with(this, new Answers());
		
		toolbar = ((Toolbar) findViewById(R.id.toolbar));
		setSupportActionBar(toolbar);
		TextView textView = getToolBarTextView();
		getSupportActionBar().setTitle("Advertisement");
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		rv_loading = (LinearLayout) findViewById(R.id.lay_loading);
		searchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
		searchRecyclerView.setVisibility(View.GONE);
		// Created before setExitLayou, which applies both fonts to the panel's texts.
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Bold.ttf");
		loadingText = (TextView) findViewById(R.id.tv_loading);
		loadingText.setTypeface(regularFont);
		loadingImage.setBackgroundResource(R.drawable.lib_exit_rocket);
		AnimationDrawable rocketAnimation = (AnimationDrawable) loadingImage.getBackground();
		rocketAnimation.start();
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		// Voice search is turned off, so the recognizer branch in onActivityResult is reached only
		// if a search view still starts a recognizer with request code 9999.
		searchView.setVoiceSearch(false);
		searchView.setCursorDrawable(R.drawable.lib_exit_custom_cursor);
		searchView.setEllipsize(true);

		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				// Each keystroke rebuilds the search adapter from a fresh getSearchResult;
				// clearing the text brings back the pager and the tabs.
				if (newText.length() != 0) {
					viewPager.setVisibility(View.GONE);
					tabLayout.setVisibility(View.GONE);
					searchRecyclerView.setVisibility(View.VISIBLE);
					searchAdapter = new SearchRecyclerAdapter(StartActivity.this, getSearchResult("" + newText), "Start");
					LinearLayoutManager layoutManagerMain = new LinearLayoutManager(StartActivity.this);
					layoutManagerMain.setOrientation(LinearLayoutManager.VERTICAL);
					searchRecyclerView.setLayoutManager(layoutManagerMain);
					searchRecyclerView.setAdapter(searchAdapter);
				} else {
					viewPager.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.VISIBLE);
					searchRecyclerView.setVisibility(View.GONE);
				}
				return false;
			}
		});

		searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
		{
			@Override
			public void onSearchViewShown()
			{
			}

			@Override
			public void onSearchViewClosed()
			{

			}
		});
		// Both must be found before loadData below, which sets the adapter on them.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// The panel is set up and hidden before loading, because a failed load makes it visible.
		setExitLayou();

		// A non-empty first cached row is shown without any request. An empty row starts a
		// download when online, otherwise it shows the exit panel. No rows at all starts a
		// download when online, otherwise the page finishes at once.
		try {
			List<String> response = databaseHandler.getAllContacts();
			if (response.size() > 0) {
				String res = "" + response.get(0);
				if (res.length() > 0)
					loadData(res);
				else {
					if (isNetworkConnected())
						new DownloadAdTask().execute(adServerUrl());
					else
						exitLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (isNetworkConnected())
					new DownloadAdTask().execute(adServerUrl());
				else finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.lib_exit_menu_main, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		searchView.setMenuItem(item);
		return true;
	}

	/**
	 * Keeps the first entry for each app name and preserves order; the lookup scans a list, so
	 * cost grows with the square of the size. If getAppName returns null, the name is recorded as
	 * "null", so later null names never match and each of those entries is kept.
	 */
	public ArrayList<AdModel> removeDuplicateEntry(ArrayList<AdModel> allAdApps)
	{
		ArrayList<AdModel> filteredList = new ArrayList();
		ArrayList<String> values = new ArrayList<>();
		for (int i = 0; i < allAdApps.size(); i++) {
			if (!values.contains(allAdApps.get(i).getAppName())) {
				values.add(allAdApps.get(i).getAppName() + "");
				filteredList.add(allAdApps.get(i));
			}
		}
		return filteredList;
	}


	/**
	 * The panel starts hidden and is brought to the front so it draws over the pager. Exit, home
	 * and rate set their result code and finish; stay only slides the panel away.
	 */
	public void setExitLayou()
	{
		exitLayout = (LinearLayout) findViewById(R.id.layout_exit);
		exitLayout.setVisibility(View.GONE);
		exitLayout.bringToFront();

		TextView textView, textView1, textViewHome, textViewRate, textViewExit, textViewStay;
		textView = (TextView) findViewById(R.id.TextExitTitle);
		textView1 = (TextView) findViewById(R.id.TextExitSUbTitle);
		textViewHome = (TextView) findViewById(R.id.go_home);
		textViewRate = (TextView) findViewById(R.id.tv_rate);
		textViewExit = (TextView) findViewById(R.id.yes_exit);
		textViewStay = (TextView) findViewById(R.id.no_exit);

		textView.setTypeface(boldFont);
		textView1.setTypeface(regularFont);
		textViewHome.setTypeface(regularFont);

		textViewExit.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent();
						setResult(EXITPAGE_EXIT, intent);
						finish();
					}
				}

		);
		textViewHome.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent();
						setResult(EXITPAGE_STAY, intent);
						finish();
					}
				}

		);
		textViewRate.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent();
						setResult(EXITPAGE_RATE, intent);
						finish();
					}
				}

		);
		textViewStay.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View v)
					{
						slideDown(exitLayout);
					}
				}

		);
	}

	/**
	 * Starts one view height below its place and slides up into it; fillAfter holds the end
	 * position. If the view has never been laid out, its height is 0 and it simply appears.
	 */
	public void slideUp(View view)
	{
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	//slide the view from its current position to below itself
	public void slideDown(View view)
	{

		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		// Visibility becomes GONE as soon as the animation starts, so onBackPressed treats the
		// panel as hidden at once.
		view.setVisibility(View.GONE);
	}


	/**
	 * onPreExecute shows the loader on the UI thread, and doInBackground posts the form off it.
	 * onPostExecute then caches the body and shows it, or shows the exit panel when there is no
	 * body.
	 */
	private class DownloadAdTask extends AsyncTask<String, String, String> {

	    @Override
	    protected String doInBackground(String... params)
		{
			String result = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);
				HttpParams httpParameters = httpClient.getParams();
				// Both the connect wait and the read wait are capped at 5000 ms; a timeout ends up
				// in the IOException branch and yields null.
				HttpConnectionParams.setSoTimeout(httpParameters, 5000);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				List<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>(2);
				// The server is sent a single form field, pkg_id, holding this app's package name.
				nameValuePairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse hReponse = httpClient.execute(httpPost);
				HttpEntity hEntity = hReponse.getEntity();
				if (hEntity != null) {
					// The body is trimmed before it is returned, so the JSON check and the stored
					// copy both see it without surrounding whitespace.
					result = EntityUtils.toString(hEntity).trim();
					Log.v("msg", "Response: " + result);
					return result;
				} else {
					return null;
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
	    }


	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
			if (result != null) {
				try {
					// Parsing here only checks the text: if it isn't valid JSON, addContact is
					// skipped and nothing is cached. loadData still runs, and its own parse
					// failure shows the exit panel.
					new JSONObject(result);
					databaseHandler.addContact(result);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadData(result);
			} else {
				// A null result covers a failed request as well as a response with no body.
				rv_loading.setVisibility(View.GONE);
				exitLayout.setVisibility(View.VISIBLE);
			}
	    }

		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		    rv_loading.setVisibility(View.VISIBLE);
		}
	}
}
