package com.dranevex.funymaster.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ListViewUtils {

	/**
	 * Sizes a list row's image view. With useOriginalSize the view takes the image's own width and
	 * height; otherwise it fills screenwidth and keeps the image's aspect ratio, e.g. a 400x300
	 * image on a 1080 pixel screen gets 1080x810. The view keeps its existing LayoutParams type.
	 */
	public static void setParams(int width, int height, View view, boolean useOriginalSize, int screenwidth) {
		int viewWidth = width;
		int viewHeight = height;
		if (!useOriginalSize) {
			viewWidth = screenwidth;
			viewHeight = screenwidth * height / width;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		} else {
			params.width = viewWidth;
			params.height = viewHeight;
		}
		view.setLayoutParams(params);
	}
}
