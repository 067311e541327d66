/*
 * Stores screen brightness and a refresh timestamp in the private "APP_CONFIGS" preferences file.
 * Every call reopens the file, so an instance holds only its Context. ScreenBrightnessTool saves
 * and restores brightness through this class.
 */
package com.dranevex.funymaster.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Configs {
	private Context mContext;
	
	public Configs(Context mContext){
		this.mContext = mContext;
	}
	
	public void saveDefaultBright(int bright){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("APP_CONFIGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("DEFAULT_BRIGHT", bright);//亮度k
		// commit writes synchronously, so a read made right after this returns sees the new value.
		editor.commit();
	}
	
	public int getDefaultBright(){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("APP_CONFIGS", Context.MODE_PRIVATE);
		// Returns 50 until a brightness has been saved.
		return sharedPreferences.getInt("DEFAULT_BRIGHT", 50);
	}
	
	public long getRefreshTime(){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("APP_CONFIGS", Context.MODE_PRIVATE);
		// Returns 0 when no refresh time has been saved yet.
		return sharedPreferences.getLong("book_refresh_time", 0);
	}
	public void saveRefreshTime(long refresh_time){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("APP_CONFIGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("book_refresh_time", refresh_time);
		editor.commit();
	}
}
