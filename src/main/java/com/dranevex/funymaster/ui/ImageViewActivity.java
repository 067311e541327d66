/*
 * Shows a book's pages as a swipeable image pager. onCreate loads the book record named by the
 * "bookid" extra and closes if none matches. initData then either splits the page list stored in
 * the record and resumes the saved page, or fetches the thread page on a background thread, where
 * getData extracts the list, stores it and starts at page 0. Both routes send a message to
 * mHandler, which attaches the adapter and page listener on the main thread and jumps to the index
 * carried in the message. onPause writes the page back into the record.
 */
package com.dranevex.funymaster.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.waps.AppConnect;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.BookInfoDataHelper;
import com.dranevex.funymaster.model.BookInfo;
import com.dranevex.funymaster.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends BaseActivity{
	
	@InjectView(R.id.pager)
	ViewPager pager;
	
	/**
	 * Book record from onCreate: data holds the comma-separated page paths once known, and
	 * currentpage holds the page to resume at.
	 */
	BookInfo bi;
	/**
	 * Relative page paths, one per pager page; it stays null until a list is loaded, which onPause
	 * checks before saving.
	 */
	String[] urls;
	SamplePagerAdapter adapter;
	
	/**
	 * Page to reopen at. It follows the page the pager selects, and onPause stores it in the book
	 * record.
	 */
	int currentIndex=0;
	
	/**
	 * Reads the book record by id and writes it back after a fetch and on each pause.
	 */
	BookInfoDataHelper mDataHelper;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageview);
		ButterKnife.inject(this);
		
		mDataHelper=new BookInfoDataHelper(this);
		String bookid=getIntent().getExtras().getString("bookid");
		
		bi=mDataHelper.queryByID(bookid);
		// With no record the activity closes before the action bar or data are touched.
		if(bi==null){
			finish();
			return;
		}
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(bi.name); 
		initData();
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				actionBar.hide();
			}
		}, 2000);//2秒后隐藏ActionBar
	}
	
/**
 * Created while the activity is constructed on the main thread, so dispatchMessage runs there even
 * when the fetch thread sends the message. Overriding dispatchMessage means every message sets up
 * the pager, whatever its what value.
 */
private Handler mHandler=new Handler(){

		public void dispatchMessage(android.os.Message msg) {
				// The adapter reads urls when it is attached, so urls must already be set, which
				// both senders do before sending.
				pager.setAdapter(new SamplePagerAdapter());
				pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						currentIndex=position;
						// Turning to the last page triggers a pop-up ad.
						if(currentIndex==urls.length-1){
							AppConnect.getInstance(ImageViewActivity.this).showPopAd(ImageViewActivity.this);
						}
					}
				});
				// The bundle carries the saved page from the record, or 0 after a fresh fetch.
				pager.setCurrentItem(msg.getData().getInt("index"));
		};
	}	;
		
	
	private void initData(){
		// A non-empty stored list means the pages were fetched before, so no network access is
		// needed.
		if(bi.data!=null && bi.data.length()>0){
			urls=bi.data.split(",");
			currentIndex=bi.currentpage;
			
			// The pager is set up through the handler on this path too, so both paths share the
			// same setup code.
			Message msg=new Message();
			Bundle bundle=new Bundle();
			bundle.putInt("index", currentIndex);
			msg.setData(bundle);
			msg.what=1;
			mHandler.sendMessage(msg);
		}else{
			// Android does not allow network access on the main thread, so the page is fetched on
			// its own thread.
			new Thread(){
				Document doc;
				public void run() {
					String threadUrl="http://forum.example/forum.php?mod=viewthread&tid="+bi.url;
					Log.w("==ssss====",threadUrl);
					try {
						// Times out after 10 seconds; on an IOException doc stays null, getData is
						// skipped and no pager is shown.
						doc=Jsoup.connect(threadUrl).timeout(10000).get();
					} catch (IOException e) {
					}
					if(doc!=null){
						getData(doc);
					}
				};
			}.start();
		}
	}
	
	
	    /**
	     * Inflates one page, starts an asynchronous image load with disc caching, drives the
	     * page's progress wheel and hides it once loading completes. The layout is added to the
	     * container and returned as the page key that isViewFromObject compares.
	     */
	    private View loadImage(ViewGroup container, LayoutInflater inflater, String imageUrl) {
	        View imageLayout = inflater.inflate(R.layout.photoview, container, false);
	        PhotoView photoView = (PhotoView)imageLayout.findViewById(R.id.photoView);
	        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        final ProgressWheel progressWheel = (ProgressWheel)imageLayout.findViewById(R.id.progressWheel);
	        DisplayImageOptions options = new DisplayImageOptions.Builder()
	                .cacheOnDisc(true).considerExifParams(true)
	                .build();

	        ImageLoader.getInstance().displayImage(imageUrl, photoView,options, new SimpleImageLoadingListener() {

	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            	progressWheel.setVisibility(View.GONE);
	            	
	            }
	        },new ImageLoadingProgressListener() {
				
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Maps bytes loaded to degrees of the wheel, multiplying before the integer
					// division: 512 of 2048 bytes gives 360*512/2048 = 90.
					progressWheel.setProgress(360 * current /total );
				}
			});

	        container.addView(imageLayout, 0);
	        return imageLayout;
	    }

	    /**
	     * Pager pages built from urls, one view per path, created and removed as the pager
	     * scrolls.
	     */
	    class SamplePagerAdapter extends PagerAdapter {

	        private LayoutInflater inflater;

	        SamplePagerAdapter() {
	            this.inflater = getLayoutInflater();
	        }

	        @Override
	        public int getCount() {
	            return urls.length;
	        }

	        @Override
	        @SuppressLint("NewApi")
			public View instantiateItem(ViewGroup container, int position) {
	            // Each stored path is relative and is prefixed with the site root before loading.
	            return loadImage(container, inflater,"http://forum.example/"+urls[position]);
	        }

	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	            // Removes the view that instantiateItem returned for this position.
	            container.removeView((View) object);
	        }

	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            // The page key is the view itself, as loadImage returns it.
	            return view == object;
	        }
	    }

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Runs on the fetch thread. It joins the data() text (script and style contents) of every
		 * element with class t_f and takes the page list that follows the last "PicList =\""
		 * marker.
		 */
		private void getData(Document doc){
			if(doc!=null){
				Elements aes=doc.getElementsByClass("t_f");
				StringBuilder sb=new StringBuilder();
				for(Element element: aes){
					sb.append(element.data());
				}
				String content=sb.toString();
				String spliteStartStr="PicList =\"";
				String spliteEndStr=".jpg";
				// Both markers use their last occurrence; for content ending `PicList
				// ="a.jpg,b.jpg";` start is at the marker and end at ".jpg" of b, so the substring
				// is "a.jpg,b.jpg".
				int start=content.lastIndexOf(spliteStartStr), end=content.lastIndexOf(spliteEndStr);
				// Without a page list ending in ".jpg", no pager is attached, as after a failed fetch.
				if(start<0 || end<start){
					return;
				}
				content=content.substring(start+spliteStartStr.length(), end+spliteEndStr.length());
				urls=content.split(",");
				// Stored in the record so the next opening of this book skips the fetch.
				bi.data=content;
				mDataHelper.update(bi.id,bi);
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("index", 0);
				msg.setData(bundle);
				msg.what=1;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			// Starts an analytics event tagged with the book name; onPause ends the same event.
			MobclickAgent.onEventBegin(this, "click_category_id", bi.name);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onEventEnd(this, "click_category_id", bi.name);
			// urls is null when no list was loaded, and then nothing is written.
			if(bi!=null && urls!=null){
				bi.currentpage=currentIndex;
					// Leaving on the last page stores 0, so the book starts over next time: with
					// 10 pages, index 9 is saved as 0.
					if(bi.currentpage==urls.length-1){
						bi.currentpage=0;
					}
				mDataHelper.update(bi.id,bi);
			}
		}

		
		
}
