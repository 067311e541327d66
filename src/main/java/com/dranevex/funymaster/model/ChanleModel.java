/*
 * Holds one channel (numeric id, name and an int selection flag) and rebuilds it from a cursor row
 * by column name.
 */
package com.dranevex.funymaster.model;

import android.database.Cursor;

public class ChanleModel {
	public int id;
	public String name;
	public int isselected = 0;
	
	public ChanleModel(int id,String name, int isselected){
		this.id=id;
		this.name=name;
		this.isselected=isselected;
	}

	/**
	 * The cursor must already point at a row; isselected is read as an int.
	 */
	public static ChanleModel fromCursor(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int isselected = cursor.getInt(cursor.getColumnIndex("isselected"));
		return new ChanleModel(id, name, isselected);
	}
}
