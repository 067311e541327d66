/*
 * Shows the about screen by placing an AboutUsFragment into the container view. The action bar
 * gets an up arrow that closes the activity. Page start and end are reported to the Umeng
 * analytics agent on resume and pause.
 */
package com.dranevex.funymaster.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ui.fragment.AboutUsFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		AboutUsFragment aboutusFragment = new AboutUsFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.container, aboutusFragment)
				.commit();
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.pref_title_aboutus);
		
		// Registers this app start with the Umeng push agent.
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    if (id == android.R.id.home) {
	        finish();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutUsActivity"); //统计页面
    }
	
	/**
	 * Pairs with onPageStart in onResume so the analytics page interval is closed.
	 */
	public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
    }
}
