package com.dranevex.funymaster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dranevex.funymaster.util.CategoryUtils;
import com.dranevex.funymaster.util.WebViewClickListener;

/**
 * A WebView showing one image at full width. Tapping it opens ShowPicActivity with the image and
 * the current channel's name.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads a page holding only the image, HTML-escaped, and makes a tap open the viewer for it.
	 */
	public void setUrl(String url) {
		String html = "<!DOCTYPE html><html lang=\"zh-cn\"><head><title>image</title><meta charset=\"utf-8\" /><style type=\"text/css\">img{max-width:100%;min-width:100%;margin:0 auto;}</style></head><body style=\"padding:0px;margin:0;\"><img src=\"%image-url%\" /></body></html>"
				.replace("%image-url%", TextUtils.htmlEncode(url));
		// loadData would read the '%' of the style as URL escapes, so the data is given as is.
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		setOnTouchListener(new WebViewClickListener(getContext(), this, url, CategoryUtils.getDisplayName()));
	}
}
