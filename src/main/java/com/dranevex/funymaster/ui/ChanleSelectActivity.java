/*
 * Hosts the channel-selection screen: onCreate installs a ChanleSelectFragment in the container
 * through the support fragment manager and gives the action bar an up arrow that finishes the
 * activity. Page start and end go to Umeng analytics on resume and pause, and each start is
 * reported to the push agent.
 */
package com.dranevex.funymaster.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ui.fragment.BaseFragment;
import com.dranevex.funymaster.ui.fragment.ChanleSelectFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ChanleSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanleselect);
		ChanleSelectFragment chanleSelectFragment = new ChanleSelectFragment();
		// The fragment's context field is assigned before the fragment is handed to the
		// transaction.
		chanleSelectFragment.context=this;
		
		replaceFragment(R.id.container, chanleSelectFragment);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.action_chanle_select);
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
	    // screen.
	    if (id == android.R.id.home) {
	        finish();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChanleSelectActivity"); //统计页面
    }
	
	public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChanleSelectActivity");
    }
	
	/**
	 * Uses the support FragmentManager, unlike AboutUsActivity's platform manager, so the fragment
	 * passed must be a support BaseFragment; replace removes whatever already sits in viewId.
	 */
	protected void replaceFragment(int viewId, BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(viewId, fragment)
                .commit();
    }
}
