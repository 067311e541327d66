/*
 * Cursor-backed list adapter that shows each feed as a sized web view of its image, with a caption
 * and two buttons. Every 25th row after the first shows an ad view instead. bindView reuses a
 * Holder kept in the row's tag and switches between the feed widgets and the ad layout. The
 * buttons start worker threads that download the image, or download and share it. Those threads
 * report through mHandler, which closes the shared loading dialog and shows a tip.
 */
package com.dranevex.funymaster.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.waps.AdInfo;
import cn.waps.AppConnect;

import com.android.volley.toolbox.ImageLoader;
import com.dranevex.funymaster.R;
import com.dranevex.funymaster.model.AppDetail;
import com.dranevex.funymaster.model.Feed;
import com.dranevex.funymaster.util.ListViewUtils;
import com.dranevex.funymaster.util.ShareUtils;
import com.dranevex.funymaster.view.LoadingDialog;
import com.dranevex.funymaster.view.MyWebView;
import com.dranevex.funymaster.view.TipsToast;

public class FeedsAdapter extends CursorAdapter {
	
	private Drawable mDefaultImageDrawable;
	private LayoutInflater mLayoutInflater;
	private TipsToast tipsToast;
	private Context context;
	private int screenwidth;
	private ListView mListView;
	/**
	 * One loading dialog is shared by every row's buttons; it is shown on click and dismissed by
	 * mHandler.
	 */
	private LoadingDialog dialog;

	public FeedsAdapter(Context context, ListView listView) {
		// The adapter starts with no cursor, so the list stays empty until one is set.
		super(context, null, false);
		mDefaultImageDrawable = new ColorDrawable(Color.argb(255, 201, 201, 201));

		this.context = context;
		
		dialog = new LoadingDialog(context);
		// The context must be an Activity, or this cast and the later ones throw
		// ClassCastException.
		mLayoutInflater = ((Activity) context).getLayoutInflater();
		mListView = listView;

		screenwidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public Feed getItem(int position) {
		// Moves the adapter's shared cursor to the position before reading the row.
		mCursor.moveToPosition(position);
		return Feed.fromCursor(mCursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

		return mLayoutInflater.inflate(R.layout.listitem_feed, null);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);

		if ( holder.imageRequest != null ) {
			holder.imageRequest.cancelRequest();
		}

		// List positions count header views, so with one header, cursor row 3 is list item 4. A
		// row whose list item is checked is disabled.
		int itemid = cursor.getPosition() + mListView.getHeaderViewsCount();
		view.setEnabled(!mListView.isItemChecked(itemid) ); 

		final Feed feed = Feed.fromCursor(cursor);

		// Returns before any widget changes, so the row keeps whatever a recycled view last
		// showed.
		if ( feed == null || feed.isNullObject() )
			return;
		// Positions 25, 50, 75 and so on become ad slots, and the first test excludes position 0.
		// The feed at such a position is not shown.
		if ( ( cursor.getPosition() > 0 ) && ( cursor.getPosition() % 25 == 0 ) ) { // 插入广告数据

			// Drops any ad view that an earlier bind added to this recycled row.
			holder.layout.removeAllViews();
			holder.webview.setVisibility(View.GONE);
			holder.caption.setVisibility(View.GONE);
			holder.downBtn.setVisibility(View.GONE);
			holder.rewordBtn.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			
			AdInfo adInfo = AppConnect.getInstance(context).getAdInfo();
			// If no ad view comes back, the layout stays visible but empty.
			View v = AppDetail.getInstance().getAdDetail((Activity) context, adInfo);
			if (v != null) {
				holder.layout.addView(v);
			}
		} else {
			// Undoes the ad layout for a recycled row that last showed an ad.
			holder.layout.removeAllViews();
			holder.layout.setVisibility(View.GONE);

			holder.webview.setVisibility(View.VISIBLE);
			holder.caption.setVisibility(View.VISIBLE);
			holder.downBtn.setVisibility(View.VISIBLE);
			holder.rewordBtn.setVisibility(View.VISIBLE);

			// Width and height arrive as strings, so a non-numeric one throws
			// NumberFormatException out of bindView.
			ListViewUtils.setParams(Integer.parseInt(feed.image_width), Integer.parseInt(feed.image_height), holder.webview, false, screenwidth);
			holder.webview.setUrl(feed.image_url);
			holder.caption.setText(feed.desc);
			
			holder.downBtn.setTag(feed);
			// Each bind sets a fresh listener that captures this row's feed, so a recycled button
			// acts on its current item. The work runs off the UI thread.
			holder.downBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
					new Thread() {

						public void run() {

							try {
								ShareUtils.downloadImage(mHandler, feed, (Activity) context);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();

				}
			});
			
			
			holder.rewordBtn.setTag(feed);
			holder.rewordBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
					new Thread() {

						public void run() {

							try {
								ShareUtils.downloadAndShareImage(mHandler, feed, (Activity) context);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();

				}
			});
		}
	}

	/**
	 * Created on the constructing thread, so messages from the worker threads are handled there.
	 * Any message closes the dialog if it is showing. A what of 1 shows the success tip and 3 the
	 * no-SD-card tip.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if ( dialog != null && dialog.isShowing() ) {
				dialog.dismiss();
			}
			if ( msg.what == 1 ) {
				showTips(R.drawable.tips_smile, R.string.download_success);
			}
			if ( msg.what == 3 ) {
				showTips(R.drawable.tips_warning, R.string.nosdcard);
			}
		};
	};

	private Holder getHolder(View view) {
		Holder holder = (Holder) view.getTag();
		if ( holder == null ) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	static class Holder {
		@InjectView(R.id.wv_mywebview)
		MyWebView webview;
		@InjectView(R.id.down_btn)
		ImageButton downBtn;

		@InjectView(R.id.tv_caption)
		TextView caption;

		@InjectView(R.id.layout)
		LinearLayout layout;
		public ImageLoader.ImageContainer imageRequest;
		
		@InjectView(R.id.reword_btn)
		ImageButton rewordBtn;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Reuses one TipsToast, created on the first call. Before Ice Cream Sandwich an existing toast
	 * is cancelled first. Icon and text are set on every call, so a reused toast shows the new
	 * tip.
	 */
	private void showTips(int iconResId, int resID) {
		if ( tipsToast != null ) {
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(context, resID, Toast.LENGTH_SHORT);
		}

		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(resID);

	}
}
