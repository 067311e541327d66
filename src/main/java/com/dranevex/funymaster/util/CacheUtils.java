/*
 * Finds this app's cache size and frees cached storage by calling hidden PackageManager methods
 * through reflection. Results go to the Handler passed to the constructor. queryPackageSize hands
 * the system a PkgSizeObserver, which formats the size and posts CACHE_TAG_GETSIZE with it under
 * the "cachesize" key. deleteCache asks the system to free storage and posts CACHE_TAG_CLEANCACHE
 * when its observer reports completion. The static helpers that resolve the external cache
 * directory need no instance or handler.
 */
package com.dranevex.funymaster.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import com.dranevex.funymaster.App;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CacheUtils {

	public static final int CACHE_TAG_GETSIZE = 1;
	public static final int CACHE_TAG_CLEANCACHE = 2;

	/**
	 * Every result of this class leaves through this handler, so its owner must switch on the
	 * CACHE_TAG_* values above.
	 */
	private Handler handler;

	

	/**
	 * The system calls back into this observer, so the result never reaches the caller as a return
	 * value, only as a message on the handler.
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {

			// The handler receives a display string built by Formatter, not the raw byte count, so
			// receivers cannot do arithmetic on it.
			String cacheSize = formateFileSize(pStats.cacheSize);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("cachesize", cacheSize);

			msg.setData(b);
			msg.what = CACHE_TAG_GETSIZE;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 获得当前应用的外部缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		if (hasExternalCacheDir()) {
			// From Froyo on, the platform supplies the directory.
			return context.getExternalCacheDir();
		}

		// Before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		// Builds <external storage>/Android/data/<package>/cache/, so package a.b gives
		// .../Android/data/a.b/cache/. Creating the File object does not create the directory on
		// disk.
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * Check if OS version has the Context.getExternalCacheDir() method 版本是否在2.2以上
	 */
	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	
	
	public CacheUtils(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获得当前应用的缓存文件大小
	 * 
	 * @throws Exception
	 */
	public void queryPackageSize() throws Exception {
		String pkgName = App.getContext().getPackageName();
		if (pkgName != null) {
			PackageManager pManager = App.getContext().getPackageManager();
			Method mGetSize;
			try {
				// getMethod also finds the method that PackageManager itself declares. Any reflection
				// failure is logged and rethrown to the caller.
				mGetSize = pManager.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				// The invoke call returns before the size is known, and the size arrives later
				// through PkgSizeObserver.onGetStatsCompleted.
				mGetSize.invoke(pManager, pkgName, new PkgSizeObserver());

			} catch (Exception e) {
				Log.e(CacheUtils.class.getName(), "NoSuchMethodException");
				e.printStackTrace();
				// Rethrowing lets the caller see the reflection failure, and in that case nothing
				// is posted to the handler.
				throw e;
			}
		}

	}

	private String formateFileSize(long size) {
		return Formatter.formatFileSize(App.getContext(), size);
	}

	/**
	 * 清除所有缓存
	 */
	public void deleteCache() throws NoSuchMethodException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		PackageManager pManager = App.getContext().getPackageManager();
		// Reflection exceptions here are not caught and reach the caller unchanged.
		Method mDelete = pManager.getClass().getMethod("freeStorageAndNotify",
				long.class, IPackageDataObserver.class);
		// The requested amount is the data partition's total size minus one. For example,
		// 8,000,000,000 total bytes asks for 7,999,999,999.
		mDelete.invoke(pManager, getEnvironmentSize() - 1,
				new IPackageDataObserver.Stub() {
					@Override
					public void onRemoveCompleted(String packageName,
							boolean succeeded) throws RemoteException {
						// This message only signals completion and carries no data.
						handler.sendEmptyMessage(CACHE_TAG_CLEANCACHE);// 用于清除缓存后的提示
					}
				});
	}

	private static long getEnvironmentSize() {
		File path = Environment.getDataDirectory();
		String pathString = path.getPath();
		StatFs stat = new StatFs(pathString);
		// This is total capacity, not free space: block count times block size, for example
		// 1,000,000 × 4096 = 4,096,000,000. Both values are longs, so the product does not
		// overflow int.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}
}
