package com.dranevex.funymaster.util;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.dranevex.funymaster.ui.ShowPicActivity;

public class WebViewClickListener implements View.OnTouchListener{

	private Context context;
	private WebView webView;
	private String url;
	private String desc;
	private float downX, downY;
	
	public WebViewClickListener(Context context, WebView webView,String url, String desc) {
		super();
		this.context = context;
		this.webView = webView;
		this.url = url;
		this.desc = desc;
	}


	/**
	 * Only the ACTION_UP of a tap (no move past the touch slop, lifted before a long press) opens
	 * the viewer and consumes the event. Other events return false so the WebView still gets them.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(context).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
					&& event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
				sendClick();
				return true;
			}
		}
		
		return false; 
	}
	
	 public void sendClick(){
		 	Intent intent = new Intent(context, ShowPicActivity.class);
			intent.putExtra(ShowPicActivity.IMAGE_URL, url);
			intent.putExtra(ShowPicActivity.DESC, desc);
			context.startActivity(intent);	
		}
	 
}
