package com.dranevex.funymaster.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dranevex.funymaster.dao.FeedsDataHelper;
import com.google.gson.Gson;

/**
 * One picture feed. Field names match the feed service's JSON keys; sizes are kept as strings.
 * The whole feed is stored as JSON in the feeds table.
 */
public class Feed extends BaseModel {
	public String id;
	public String desc;
	public String image_url;
	public String image_width;
	public String image_height;
	public String thumb_large_url;
	public String thumb_large_width;
	public String thumb_large_height;

	/**
	 * Rebuilds the feed from the row's json column.
	 */
	public static Feed fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex(FeedsDataHelper.FeedsDBInfo.JSON));
		return new Gson().fromJson(json, Feed.class);
	}

	/**
	 * True when the feed has no image to show.
	 */
	public boolean isNullObject() {
		return TextUtils.isEmpty(image_url);
	}
}
