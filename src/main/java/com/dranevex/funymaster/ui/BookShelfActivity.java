/*
 * Shows a grid of books read from Umeng online config params, one param per page, and cached in a
 * local table through BookInfoDataHelper. initData picks the cached rows or a fresh first-page
 * load. loadData and the pull callbacks post messages to mHandler, which stores the parsed rows,
 * re-reads the whole table into list and rebuilds the views. Tapping a priced book spends Waps
 * points when the balance from onResume covers the price.
 */
package com.dranevex.funymaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.BookInfoDataHelper;
import com.dranevex.funymaster.model.BookInfo;
import com.dranevex.funymaster.util.CommonJSONParser;
import com.dranevex.funymaster.util.Configs;
import com.dranevex.funymaster.util.ToastUtil;
import com.dranevex.funymaster.view.LoadingDialog;
import com.dranevex.funymaster.view.MyGridView;
import com.dranevex.funymaster.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;

public class BookShelfActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, UpdatePointsNotifier {

	GridView bookShelf;
	PullToRefreshView mPullToRefreshView;
	
	BookInfoDataHelper mDataHelper;
	/**
	 * Page of online params to read next; header refresh resets it to 1 and footer refresh
	 * increments it.
	 */
	int mPage = 1;
	/**
	 * Taken from the totalpage param; footer pulls past it load nothing.
	 */
	int totalPage = 1;
	private LoadingDialog dialog;
	/**
	 * Last balance delivered by getUpdatePoints; stays 0 until that callback first arrives.
	 */
	private int pointTotal = 0;
	
	private static final int HANDLER_TAG_GETINFO_FROM_SERVER_LOADFIRST = 1;
	private static final int HANDLER_TAG_GETINFO_FROM_SERVER_LOADMORE = 2;
	private static final int HANDLER_TAG_GETINFO_FROM_LOCAL_COMPLETE = 3;
	/**
	 * Shared by the adapter and click listener; grid positions index straight into the rows
	 * queryAll returned.
	 */
	private ArrayList<BookInfo> list = new ArrayList<BookInfo>();
	
	private Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Every branch falls through to initViews and dialog.dismiss, so each message rebuilds
			// the grid and closes the loading dialog.
			switch (msg.what) {
			case HANDLER_TAG_GETINFO_FROM_SERVER_LOADFIRST:
				String bookInfos = msg.getData().getString("bookInfo");
				list = new CommonJSONParser().parseJsonToBookInfoList(bookInfos);
				//首次做完数据请求后，清空表
				mDataHelper.deleteAll();
				mDataHelper.bulkInsert(list);
				if (mPullToRefreshView != null)
					mPullToRefreshView.onHeaderRefreshComplete();
				list.clear();
				// Re-reading the table makes list hold every stored page, not just the page parsed
				// here.
				list = mDataHelper.queryAll();
				// Saves the fetch time that initData measures its 8-hour window against.
				new Configs(getApplicationContext()).saveRefreshTime(new Date().getTime());
				break;
			case HANDLER_TAG_GETINFO_FROM_SERVER_LOADMORE:
				String moreBookInfos = msg.getData().getString("bookInfo");
				// 加载更多需要将现有列表内容清空，重新放入更新的复列表
				list =  new CommonJSONParser().parseJsonToBookInfoList(moreBookInfos);
				// Appends without clearing, so rows from earlier pages stay in the table.
				mDataHelper.bulkInsert(list);
				if (mPullToRefreshView != null)
					mPullToRefreshView.onFooterRefreshComplete();
				list.clear();
				list = mDataHelper.queryAll();
				break;
			case HANDLER_TAG_GETINFO_FROM_LOCAL_COMPLETE:
				list = mDataHelper.queryAll();
				break;
			}
			
			initViews();
			dialog.dismiss();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookshelf_main);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		mDataHelper = new BookInfoDataHelper(this);
		dialog = new LoadingDialog(this);
		dialog.show();
		initData();


	}

	/**
	 * Runs on every handler message, so listeners and a new adapter are attached again whenever
	 * list changes.
	 */
	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		bookShelf = (MyGridView)findViewById(R.id.bookShelf);
		ShelfAdapter adapter = new ShelfAdapter();
		bookShelf.setAdapter(adapter);
		bookShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				BookInfo bi = list.get(position);
				// Example: price 30 with balance 50 spends 30, saves price 0 so later taps open
				// directly, and opens the reader; with balance 20 only a toast appears.
				if(bi.price>0){
					if(pointTotal>=bi.price){
						AppConnect.getInstance(BookShelfActivity.this).spendPoints(bi.price);
						bi.price=0;
						mDataHelper.update(bi.id, bi);
						goReader(bi.id);
					}
					else{
						ToastUtil.showToast(BookShelfActivity.this,"积分不足"+bi.price+",免费赚点积分吧！");
					}
				}
				else{
					goReader(bi.id);
				}	
			}
		});
		
		Button backBtn=(Button)findViewById(R.id.btn_leftTop);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookShelfActivity.this.finish();
			}
		});
		
		Button jifenBtn=(Button)findViewById(R.id.btn_rightTop);
		jifenBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the Waps offer wall; the balance is fetched again when this activity
				// resumes.
				AppConnect.getInstance(BookShelfActivity.this).showAppOffers(BookShelfActivity.this);
			}
		});
	}
	
	/**
	 * ImageViewActivity receives the book id under the key bookid.
	 */
	private void goReader(String id) {
		Intent intent = new Intent(this, ImageViewActivity.class);
		intent.putExtra("bookid", id);
		startActivity(intent);
	}

	/**
	 * The Runnable is posted to the main-thread queue, so it runs after onCreate returns, with the
	 * dialog already showing.
	 */
	private void initData() {
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				//首先获得总页数，用户查看是否还有更多内容
				String tpStr =  MobclickAgent.getConfigParams(getApplicationContext(), "totalpage");
				
				// A missing or blank totalpage param falls back to a single page.
				if(tpStr!=null&&tpStr.trim().length()>0){
					totalPage =  Integer.parseInt(tpStr);
				}
				else{
					totalPage = 1;
				}
				//当表中有数据且时间间隔不超过8小时，从本地读最新数据
				long timeSpan = (new Date().getTime() - new Configs(getApplicationContext()).getRefreshTime())/(1000*60*60);
				if(mDataHelper.queryCount()!=0 && timeSpan<=8){
					//从本地获取数据，并初始化界面
					mHandler.sendEmptyMessage(HANDLER_TAG_GETINFO_FROM_LOCAL_COMPLETE);
				}else{
					//从服务器请求数据，重置page，请求后将自动清空数据表，初始化list和界面
					mPage=1;
					loadData(HANDLER_TAG_GETINFO_FROM_SERVER_LOADFIRST);
				}
			}
		});
	}

	public void onResume() {
		super.onResume();
		// The result arrives asynchronously in getUpdatePoints or getUpdatePointsFailed.
		AppConnect.getInstance(this).getPoints(this);
		MobclickAgent.onPageStart("BookShelfActivity"); //统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BookShelfActivity");
	}

	/**
	 * 上拉加载更多(PullToRefreshView的接口实现)
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//翻页
		mPage++;
		//如果是超出范围，直接结束加载
		if(mPage>totalPage){
			// Only ends the footer animation; list and views stay unchanged.
			mPullToRefreshView.onFooterRefreshComplete();
		}
		else{
			loadData(HANDLER_TAG_GETINFO_FROM_SERVER_LOADMORE);
		}
	}

	/**
	 * 下拉刷新(PullToRefreshView的接口实现)
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarting at page 1 sends LOADFIRST, which empties the table before inserting.
		mPage = 1;

		loadData(HANDLER_TAG_GETINFO_FROM_SERVER_LOADFIRST);
	}
	
	private void loadData(int loadTag) {
		// Each page is its own online param, e.g. page 2 reads "bookinfo2"; when it is null or
		// blank the pull ends and the stored rows are shown.
		String bkinfo = MobclickAgent.getConfigParams(getApplicationContext(),"bookinfo" + mPage);
		if (bkinfo != null && bkinfo.trim().length() > 0) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("bookInfo", bkinfo);
			msg.setData(b);
			msg.what=loadTag;
			mHandler.sendMessage(msg);
		} else {
			if (mPullToRefreshView != null) {
				// mPullToRefreshView is null until the first initViews, and only the animation for
				// the current pull direction is ended.
				if (loadTag == HANDLER_TAG_GETINFO_FROM_SERVER_LOADFIRST)
					mPullToRefreshView.onHeaderRefreshComplete();
				else
					mPullToRefreshView.onFooterRefreshComplete();
			}
			// Shows whatever is stored; this message also dismisses the dialog through the
			// handler.
			mHandler.sendEmptyMessage(HANDLER_TAG_GETINFO_FROM_LOCAL_COMPLETE);
		}
	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		this.pointTotal=pointTotal;
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		
	}
	
	class ShelfAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.bookshelf_item, null);
			BookInfo bi = list.get(index);
			ImageView bookBackground = (ImageView)view.findViewById(R.id.book_background);
			TextView title = (TextView)view.findViewById(R.id.book_title);
			title.setText(bi.name);
			// Only isHot equal to 1 shows the badge; other values keep the layout's default
			// visibility.
			if(bi.isHot==1){
				ImageView hotIcon = (ImageView)view.findViewById(R.id.book_hot_icon);
				hotIcon.setVisibility(View.VISIBLE);
			}
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.considerExifParams(true)
					.build();
			
			bookBackground.setScaleType(ImageView.ScaleType.CENTER);
			// face_url is a relative path appended to a fixed attachment base; disc caching keeps
			// covers between loads.
			ImageLoader.getInstance().displayImage(
					"http://images.example/data/attachment/forum/"+bi.face_url,
					bookBackground, options);

			return view;
		}
	}
}
