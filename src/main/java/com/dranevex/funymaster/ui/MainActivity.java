package com.dranevex.funymaster.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.api.GagApi;
import com.dranevex.funymaster.dao.ChanleDataHelper;
import com.dranevex.funymaster.dao.FeedsDataHelper;
import com.dranevex.funymaster.model.ChanleModel;
import com.dranevex.funymaster.model.Feed;
import com.dranevex.funymaster.ui.adapter.FeedsAdapter;
import com.dranevex.funymaster.util.CategoryUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The start: the selected channels in the action bar's list, and the chosen channel's feeds.
 */
public class MainActivity extends BaseActivity implements ActionBar.OnNavigationListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	private static final int PAGE_SIZE = 20;

	ListView listView;
	FeedsAdapter mAdapter;
	FeedsDataHelper mDataHelper;
	ChanleModel mChanle;
	/** True while a page is fetched; mOffset is where the last fetched page starts. */
	private boolean mLoading;
	private int mOffset;
	private boolean mFirstLoad;

	/** The feed service's answer: {"data":[feed, ...]}. */
	static class FeedList {
		List<Feed> data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listView);
		mAdapter = new FeedsAdapter(this, listView);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				// Reaching the list's end fetches the next page, once for each count of rows.
				if (totalCount > mOffset && first + visibleCount >= totalCount && !mLoading) {
					loadPage(totalCount);
				}
			}
		});

		CategoryUtils.init(this, new ChanleDataHelper(this), "true");
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		showChanles();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from channel selection shows the new choice.
		showChanles();
	}

	private void showChanles() {
		ArrayAdapter<String> names = new ArrayAdapter<String>(getActionBar().getThemedContext(),
				android.R.layout.simple_spinner_dropdown_item);
		int selected = 0;
		for (ChanleModel cm : CategoryUtils.chanles_selected) {
			if (mChanle != null && cm.id == mChanle.id) {
				selected = names.getCount();
			}
			names.add(cm.name);
		}
		getActionBar().setListNavigationCallbacks(names, this);
		getActionBar().setSelectedNavigationItem(selected);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		ChanleModel cm = CategoryUtils.chanles_selected.get(position);
		if (mChanle != null && mChanle.id == cm.id) {
			return true;
		}
		mChanle = cm;
		CategoryUtils.setDisplayName(cm.name);
		mDataHelper = new FeedsDataHelper(this, String.valueOf(cm.id));
		mLoading = false;
		mOffset = 0;
		mFirstLoad = true;
		getSupportLoaderManager().restartLoader(0, null, this);
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return mDataHelper.getCursorLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
		// A channel with no stored feeds fetches its first page.
		if (mFirstLoad) {
			mFirstLoad = false;
			if (data.getCount() == 0) {
				loadPage(0);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	/** Fetches the page that starts at offset, off the UI thread, and stores its feeds. */
	private void loadPage(final int offset) {
		mLoading = true;
		mOffset = offset;
		final ChanleModel chanle = mChanle;
		final FeedsDataHelper dataHelper = mDataHelper;
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(GagApi.URL + "?channel=" + URLEncoder.encode(chanle.name, "UTF-8")
							+ "&offset=" + offset + "&size=" + PAGE_SIZE);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
					FeedList page = new Gson().fromJson(reader, FeedList.class);
					reader.close();
					dataHelper.bulkInsert(page.data, false);
					loaded(chanle, false);
				} catch (Exception e) {
					loaded(chanle, true);
				}
			}
		}.start();
	}

	private void loaded(final ChanleModel chanle, final boolean failed) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (chanle == mChanle) {
					mLoading = false;
				}
				if (failed) {
					Toast.makeText(MainActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			mDataHelper.deleteAll();
			loadPage(0);
			return true;
		case R.id.slide_btn_lianhuanhua:
			startActivity(new Intent(this, BookShelfActivity.class));
			return true;
		case R.id.slide_btn_setting:
			startActivity(new Intent(this, PreferenceActivity.class));
			return true;
		case R.id.slide_btn_exit:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
