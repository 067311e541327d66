package com.dranevex.funymaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The bookshelf's grid: a plain GridView that scrolls itself, so PullToRefreshView can tell from
 * its first and last rows when it is at its top or bottom.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
