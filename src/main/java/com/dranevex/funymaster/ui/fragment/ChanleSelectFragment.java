/*
 * Shows channels as tiles in two draggable grids: selected ones in dgv and unselected ones in
 * gridView, both filled from CategoryUtils lists. Tapping a tile moves it to the other grid and
 * stores its new flag through mDataHelper. It then reloads CategoryUtils and recomputes both grid
 * heights. Each tile is an ImageView holding a drawn name bitmap and tagged with the channel id.
 * Ids below 2 stay in the selected grid and are drawn red.
 */
package com.dranevex.funymaster.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.ChanleDataHelper;
import com.dranevex.funymaster.model.ChanleModel;
import com.dranevex.funymaster.util.CategoryUtils;
import com.dranevex.funymaster.view.DraggableGridView;

public class ChanleSelectFragment extends BaseFragment {

	public ChanleDataHelper mDataHelper;
	/**
	 * Not assigned in this class; it needs an Activity before onCreateView, which uses it for the
	 * helper, the tiles and the animations.
	 */
	public Context context;
	@InjectView(R.id.gridview)
	DraggableGridView dgv;
	@InjectView(R.id.gridview1)
	DraggableGridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.chanle_select, container, false);
		// Must run before the loops, which add tiles to dgv and gridView.
		ButterKnife.inject(this, contentView);

		mDataHelper = new ChanleDataHelper(context);

		for (int i = 0; i < CategoryUtils.chanles_selected.size(); i++) {
			ImageView view = new ImageView(context);
			ChanleModel cm = CategoryUtils.chanles_selected.get(i);
			view.setImageBitmap(getThumb(cm));
			view.setTag(cm.id);
			dgv.addView(view);
		}

		for (int i = 0; i < CategoryUtils.chanles_unselected.size(); i++) {
			ImageView view = new ImageView(context);
			ChanleModel cm = CategoryUtils.chanles_unselected.get(i);
			view.setImageBitmap(getThumb(cm));
			view.setTag(cm.id);
			gridView.addView(view);
		}

		reSetHeight(dgv);
		reSetHeight(gridView);

		setListeners();

		return contentView;
	}

	private void setListeners() {

		dgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View newView, int position, long id) {
				// The tag holds the channel id, and ids 0 and 1 cannot leave the selected grid.
				int tag = Integer.parseInt(String.valueOf(newView.getTag()));
				if (tag < 2)
					return;
				// Removing the view first leaves it without a parent, so it can be added to the
				// other grid.
				dgv.removeViewAt(position);
				// Flag 0 marks a channel unselected, and the other grid's handler writes 1.
				mDataHelper.update(tag, 0);
				gridView.addView(newView);
				
				
				Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);  
				newView.setAnimation(scaleAnimation);
				
				CategoryUtils.init((Activity) context, mDataHelper, "true");

				reSetHeight(dgv);
				reSetHeight(gridView);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gridView.removeViewAt(position);
				mDataHelper.update(Integer.parseInt(String.valueOf(view.getTag())), 1);
				dgv.addView(view);
				
				Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);  
				view.setAnimation(scaleAnimation);
				
				CategoryUtils.init((Activity) context, mDataHelper, "true");

				reSetHeight(dgv);
				reSetHeight(gridView);
			}
		});

	}

	/**
	 * Sizes a grid to fit its rows: ceil(children / colCount) rows, each itemwidth plus 10 tall.
	 * With 4 columns and 9 tiles, 9 / 4.0 = 2.25 rounds up to 3 rows, while integer division would
	 * give 2. The grid's layout params must be LinearLayout params.
	 */
	private void reSetHeight(DraggableGridView dgv) {
		float count = dgv.colCount;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) dgv.getLayoutParams();
		int row = (int) Math.ceil(dgv.getChildCount() / count);
		int rowSpace = 10;
		int height = (dgv.itemwidth + rowSpace) * row;
		linearParams.height = height;
		dgv.setLayoutParams(linearParams);
	}

	private Bitmap getThumb(ChanleModel cm) {
		String s = cm.name;
		// Names over five characters lose only their last character.
		if (s != null && s.length() > 5)
			s = s.substring(0, s.length() - 1);
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.chanle_item_bg_color));
		paint.setTextSize(18);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRect(new Rect(0, 0, 100, 40), paint);
		// Red marks the channels that cannot be moved.
		if (cm.id < 2) {
			paint.setColor(Color.RED);
		} else
			paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(s, 50, 25, paint);
		return bitmap;
	}

}
