package com.dranevex.funymaster.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.funymaster.R;

/**
 * A toast with an icon and a message, using the custom view R.layout.view_tips.
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	/**
	 * Builds a centred tips toast showing the text resId for duration (a Toast LENGTH_ value).
	 * The icon is set later with setIcon.
	 */
	public static TipsToast makeText(Context context, int resId, int duration) {
		TipsToast result = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(resId);
		result.setView(v);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		ImageView iv = (ImageView) getView().findViewById(R.id.tips_icon);
		iv.setImageResource(iconResId);
	}

	/**
	 * Sets the message of the custom view. Toast's own setText needs the standard toast view and
	 * throws with a custom one, so it is not called.
	 */
	@Override
	public void setText(int resId) {
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		tv.setText(resId);
	}
}
