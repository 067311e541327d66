package com.dranevex.funymaster.util;

import com.dranevex.funymaster.model.BookInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommonJSONParser {

	/**
	 * The json is an array of book objects keyed by BookInfo's field names, e.g.
	 * [{"id":"1","name":"a","price":0,"isHot":1}].
	 */
	public ArrayList<BookInfo> parseJsonToBookInfoList(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<BookInfo>>() {
		}.getType());
	}
}
