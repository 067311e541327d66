/*
 * Downloads a feed's image into a download_images folder on external storage, optionally adds a
 * watermark, and shares text or an image through an ACTION_SEND intent. Both public download
 * methods first make sure the folder exists, sending 3 if storage is not mounted. They then reuse
 * a file named after the feed id plus the URL's extension, or start a background download. Results
 * reach the UI only through the caller's Handler, while sharing is started directly from whichever
 * thread gets there.
 */
package com.dranevex.funymaster.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dranevex.funymaster.model.Feed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares feeds and downloads their images to download_images on external storage. Handler codes: 1
 * downloaded, 2 sharing, 3 storage unavailable, 0 download failed.
 */
public class ShareUtils {

	/**
	 * This text is drawn onto shared images and added to shared text between # marks.
	 */
	private static final String PIC_WATER = "来自搞笑大师安卓版";
	private static final String folderName = "download_images";
	public static final String webUrl = "hi,我正在使用《搞笑大师》，一款超棒的娱乐消遣软件，你也来爽一下吧！\n http://www.sample-site.example";

	public static void share(String content, File file, Activity activity) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		// With a file, the intent gets an image MIME type, the stream Uri and an sms_body extra.
		// Without one, it is plain text, and EXTRA_TEXT is set in both cases.
		if (file != null) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			intent.putExtra("sms_body", content);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(intent);
	}

	private static String getHouZhui(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		// Backslash separators are also stripped.
		name = name.substring(name.lastIndexOf("\\") + 1);
		String houZhui = "."
				+ name.substring(name.lastIndexOf(".") + 1);
		return houZhui;
	}

	/**
	 * 
	 * @param mHandler
	 *            设置了显示更新UI。1表示下载成功，2表示正在分享，3表示sd卡不可用
	 * @param feed
	 * @param activity
	 * @throws Exception
	 */
	public static void downloadImage(Handler mHandler, Feed feed,
			Activity activity) throws Exception {
		if (!createSDCardDir(mHandler)) {// SD卡根目录的download_images
			return;
		}
		// The same feed always maps to the same path, so a finished download is reused. That file
		// may be the watermarked copy left by an earlier share, since both methods use this path.
		String fileName = Environment.getExternalStorageDirectory() + "/"
				+ folderName + "/" + feed.id + getHouZhui(feed.image_url);
		File file = new File(fileName);
		// If the file already exists, code 1 is sent at once on the calling thread, with no
		// download.
		if (file.exists()) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = 1;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} else {
			downloadPicFromInternet(feed, file, mHandler, 1, activity);
		}
	}

	/**
	 * 下载图片并分享
	 * 
	 * @throws Exception
	 */
	public static void downloadAndShareImage(Handler mHandler, Feed feed,Activity activity)
			throws Exception {
		if (!createSDCardDir(mHandler)) {// SD卡根目录的download_images
			return;
		}
		String fileName = Environment.getExternalStorageDirectory() + "/"
				+ folderName + "/" + feed.id + getHouZhui(feed.image_url);
		File file = new File(fileName);
		if (file.exists()) {
			// An existing file is shared as it is and is not watermarked again.
			mHandler.sendEmptyMessage(2);// 正在分享
			share(feed.desc + "#" + PIC_WATER + "#", file,activity);
		} else {
			downloadPicFromInternet(feed, file, mHandler, 2, activity);
		}
	}

	/**
	 * 从网络上获取
	 * 
	 * @param feed
	 * @param file
	 * @param mHandler
	 * @param handlerTag
	 *            设置了显示更新UI。1表示下载成功，2表示正在分享，加比如落款标签等，3表示sd卡不可用
	 * @param activity
	 */
	private static void downloadPicFromInternet(final Feed feed,  final File file,
			final Handler mHandler, final int handlerTag, final Activity activity) {
		// Runs off the calling thread; results reach the caller only through mHandler. Non-200
		// responses and exceptions send 0, and a failed download leaves no partial file.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(feed.image_url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Sets a 5-second limit on connecting.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Any status other than 200 sends 0 without creating the file.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						// Copies the body in 1024-byte chunks straight into the target file.
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						// For sharing, the downloaded file is overwritten with a watermarked copy.
						// If saving it fails, no message is sent and nothing is shared.
						if (handlerTag == 2) {// 说明用作分享
							boolean isOK = watermarkBitmap(file.getAbsolutePath(), PIC_WATER);
							if (isOK) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								msg.what = handlerTag;
								msg.setData(bundle);
								mHandler.sendMessage(msg);
								// The share starts from this background thread.
								share(feed.desc + "#" + PIC_WATER + "#",file, activity);
							}
							// Returning here skips the generic message below, so code 2 is never
							// sent twice.
							return;
						}
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.what = handlerTag;
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Deleting the partial file stops later calls from treating it as a cached
					// download.
					file.delete();
					mHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/*
	 * 在SD卡上创建文件夹
	 */
	private static boolean createSDCardDir(Handler mHandler) {
		String storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/" + folderName;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Returns true whenever storage is mounted, whether or not the folder existed before.
			return true;
		} else {// sd卡失效
			// Code 3 means storage is not mounted, and callers return without sending anything
			// more.
			mHandler.sendEmptyMessage(3);
			return false;
		}
	}
	
	/**
	 * 给图片加上文字水印
	 * 
	 * @param path
	 *            保存的位置
	 * @param word
	 *            文字内容
	 * @return
	 */
	private static boolean watermarkBitmap(String path,String word) {
		if (null == path) {
			return false;
		}
		// Decodes the downloaded file and draws it onto a new ARGB_8888 bitmap of the same size,
		// so the text can be painted over it.
		Bitmap src = BitmapFactory.decodeFile(path);
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newBitmap);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入原图
		Paint paint = new Paint();
		if (word != null) {
			// 加入文字
			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.RED);
			textPaint.setTypeface(font);
			textPaint.setTextSize(22);
			// The text wraps at the image width w and is drawn from the top-left corner in red
			// bold at size 22.
			StaticLayout layout = new StaticLayout(word, textPaint, w,
					Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			layout.draw(cv);
		}

		// The save and restore calls cancel each other out, and the drawing is already done by
		// this point.
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 存储
		// Overwrites the original path with PNG data, so a ".jpg" name can end up holding PNG
		// content.
		return saveBitmap(newBitmap, path);
	}

	/**
	 * 保存处理好的水印图片到本地设备
	 * 
	 * @param bitmap
	 * @param path
	 * @return
	 */
	private static boolean saveBitmap(Bitmap bitmap, String path) {
		boolean ok = false;
		File file = new File(path);
		if (file.exists()) {
			// The old file is deleted first so the new bitmap replaces it.
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			ok = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns false if opening or writing the file threw.
		return ok;
	}
}
