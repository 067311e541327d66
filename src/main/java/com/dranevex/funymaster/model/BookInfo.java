/*
 * Holds one book's stored row (id, name, content url and data, reading page, price in points,
 * cover path and a hot flag) and rebuilds it from a database cursor through the full constructor.
 */
package com.dranevex.funymaster.model;

import android.database.Cursor;

import java.io.Serializable;

public class BookInfo implements Serializable {
	public String id;
	public String name;
	public String url;
	public String data;
	public int currentpage=0;
	public int price;
	public String face_url;
	public int isHot;
	
	public BookInfo(){
		
	}
	public BookInfo(String id, String name,String url, String data,int currentpage, int price,String facestr, int ishot){
		this.id=id;
		this.name=name;
		this.url=url;
		this.data=data;
		this.currentpage=currentpage;
		this.price=price;
		this.face_url=facestr;
		this.isHot=ishot;
	}
	
	/**
	 * Reads every column by name, so the cursor must already sit on a row; the cover path comes
	 * from column faceurl and the hot flag from ishot, names that differ from the fields.
	 */
	public static BookInfo fromCursor(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		String data = cursor.getString(cursor.getColumnIndex("data"));
		int currentPage =cursor.getInt(cursor.getColumnIndex("currentpage"));
		int price =cursor.getInt(cursor.getColumnIndex("price"));
		String facestr =cursor.getString(cursor.getColumnIndex("faceurl"));
		int isHot =cursor.getInt(cursor.getColumnIndex("ishot"));
		return new BookInfo(id, name, url, data,currentPage, price,facestr,isHot);
	}
}
