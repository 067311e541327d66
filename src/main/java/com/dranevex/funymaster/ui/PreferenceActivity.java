/*
 * Hosts the settings fragment in the container of its layout, with an up button that closes the
 * screen, and reports page start and end to the analytics agent on resume and pause.
 */
package com.dranevex.funymaster.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ui.fragment.PreferenceFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Preferences
 */
public class PreferenceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		PreferenceFragment preferenceFragment=new PreferenceFragment();
		// The context is set before the fragment is committed, so it is in place before the
		// fragment's lifecycle runs.
		preferenceFragment.context=this;
		// replace puts a single new fragment into the container on each onCreate instead of adding
		// one more on top.
		getFragmentManager().beginTransaction().replace(R.id.container, preferenceFragment).commit();
		
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.more);		
		// Registers app start with the push agent each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PreferenceActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PreferenceActivity");
	}
	
}
