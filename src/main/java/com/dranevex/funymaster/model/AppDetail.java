package com.dranevex.funymaster.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.waps.AdInfo;

import com.dranevex.funymaster.R;

/**
 * Builds the view that shows an ad in the feed list.
 */
public class AppDetail {

	private static final AppDetail sInstance = new AppDetail();

	private AppDetail() {
	}

	public static AppDetail getInstance() {
		return sInstance;
	}

	/**
	 * Inflates the detail layout with the ad's name and text, or returns null when there is no ad.
	 */
	public View getAdDetail(Activity activity, AdInfo adInfo) {
		if (adInfo == null) {
			return null;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.detail, null);
		TextView title = (TextView) view.findViewById(R.id.detail_title);
		title.setText(adInfo.getAdName());
		TextView description = (TextView) view.findViewById(R.id.detail_description);
		description.setText(adInfo.getAdText());
		return view;
	}
}
