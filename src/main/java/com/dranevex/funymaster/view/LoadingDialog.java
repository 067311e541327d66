package com.dranevex.funymaster.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.dranevex.funymaster.R;

/**
 * A dialog showing a spinner and the "loading" message from R.layout.view_tips_loading. Callers
 * use the inherited show(), dismiss() and isShowing().
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView; the layout brings its own background.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_tips_loading);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
