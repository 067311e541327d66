/*
 * Settings screen loaded from R.xml.preference. onCreate starts a cache-size query through
 * CacheUtils, titles the version entry from package info and links the night-mode checkbox to
 * ScreenBrightnessTool. Taps are routed by key to sharing, feedback, cache clearing, channel
 * selection and the about screen. CacheUtils reports through myHandler, which retitles the
 * clean-cache entry or queries the size again.
 */
package com.dranevex.funymaster.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ui.AboutUsActivity;
import com.dranevex.funymaster.ui.ChanleSelectActivity;
import com.dranevex.funymaster.util.CacheUtils;
import com.dranevex.funymaster.util.ScreenBrightnessTool;
import com.dranevex.funymaster.util.ShareUtils;
import com.umeng.fb.FeedbackAgent;

public class PreferenceFragment extends android.preference.PreferenceFragment {

	/**
	 * Not assigned in this class; it must hold an Activity before the sharing, feedback,
	 * screen-launch or brightness calls run.
	 */
	public Context context;
	Preference cleanCache;
	Preference nightmodel;
	CacheUtils cacheUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);

		cleanCache = findPreference(getString(R.string.pref_key_cleancache));
		// The handler is passed in first so the size query started next has a receiver.
		cacheUtils = new CacheUtils(myHandler);
		getCacheSize();
		Preference version = findPreference(getString(R.string.pref_key_version));
		try {
			// The title becomes "v" plus versionName. If the lookup fails, the entry keeps its XML
			// title.
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version.setTitle("v"+ packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The cast requires the XML entry with key nightmodel to be a CheckBoxPreference.
		CheckBoxPreference nightmodel_CheckBox = (CheckBoxPreference) this.findPreference("nightmodel");
		nightmodel_CheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				// newValue is the checkbox's new state, and returning true lets the preference
				// store it.
				ScreenBrightnessTool.setBrightness((Activity) context, (Boolean) newValue);
				return true;
			}
		});

	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// A preference without a key returns false without any dispatch.
		if (preference != null && preference.getKey() == null)
			return false;
		// Every key test runs, and after any matching action the default handling still decides
		// the result.
		if (preference.getKey().equals(getString(R.string.pref_key_tuijian))) {
			String text = "hi,我正在使用《搞笑大师》，一款超棒的娱乐消遣软件，你也来爽一下吧！\n http://www.app-site.example";
			ShareUtils.share(text, null, (Activity) context);
		}
		if (preference.getKey().equals(getString(R.string.pref_key_feedback))) {
			FeedbackAgent agent = new FeedbackAgent(context);
			agent.startFeedbackActivity();
		}
		if (preference.getKey().equals(getString(R.string.pref_key_cleancache))) {
			cleanCache();
		}
		if (preference.getKey().equals(getString(R.string.pref_key_chanle_select))) {
			startActivity(new Intent(context, ChanleSelectActivity.class));
		}
		if (preference.getKey().equals(getString(R.string.pref_key_aboutus))) {
			startActivity(new Intent(context, AboutUsActivity.class));
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private void getCacheSize() {
		try {
			cacheUtils.queryPackageSize();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * CACHE_TAG_GETSIZE carries the size string under "cachesize", for example "Clean cache(2.1MB)".
	 * CACHE_TAG_CLEANCACHE queries the size again, for example after the cache is deleted.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CacheUtils.CACHE_TAG_GETSIZE:
				Bundle data = msg.getData();
				String cacheSize = data.getString("cachesize");
				// The title is rebuilt from the resource each time, so repeated size messages do
				// not stack parentheses.
				cleanCache.setTitle(getString(R.string.pref_title_cleancache) + "(" + cacheSize + ")");
				break;
			case CacheUtils.CACHE_TAG_CLEANCACHE:
				getCacheSize();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void cleanCache() {
		try {
			cacheUtils.deleteCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes only this window's brightness. f is the fraction the window takes, from 0 to 1, and
	 * the system setting is left unchanged.
	 */
	public void SetLightness(float f) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.screenBrightness = f;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Writes the system-wide brightness, from 0 to 255, then mirrors it on this window as a
	 * fraction. For example, 128 gives 128 / 255.0, about 0.502.
	 */
	public void setBrightness(int brightness) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.screenBrightness = brightness / 255.0f;
		((Activity) context).getWindow().setAttributes(attributes);
	}

}
