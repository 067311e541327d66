package com.dranevex.funymaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Lays its children out in a grid of colCount columns of square cells itemwidth pixels wide, with
 * 10 pixels between rows. A tap on a child is reported to the OnItemClickListener with the child's
 * current index.
 */
public class DraggableGridView extends ViewGroup {

	private static final int ROW_SPACING = 10;

	public int colCount = 4;
	/** Until the view is measured, a share of the screen width. */
	public int itemwidth;

	private AdapterView.OnItemClickListener onItemClickListener;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemwidth = getResources().getDisplayMetrics().widthPixels / colCount;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	/**
	 * Every addView variant ends here, so each child, also one moved in from another grid, gets a
	 * click listener reporting its index in this grid at the time of the tap.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(null, v, indexOfChild(v), v.getId());
				}
			}
		});
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			itemwidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / colCount;
		}
		int cellSpec = MeasureSpec.makeMeasureSpec(itemwidth, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		int rows = (getChildCount() + colCount - 1) / colCount;
		int width = itemwidth * colCount + getPaddingLeft() + getPaddingRight();
		int height = (itemwidth + ROW_SPACING) * rows + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int left = getPaddingLeft() + (i % colCount) * itemwidth;
			int top = getPaddingTop() + (i / colCount) * (itemwidth + ROW_SPACING);
			getChildAt(i).layout(left, top, left + itemwidth, top + itemwidth);
		}
	}
}
