/*
 * Binds the five view fields of a feed row holder to views looked up by resource id, and clears
 * them again. inject finds each view on the given source and casts it to the field's type, and
 * reset nulls those same fields.
 */
package com.dranevex.funymaster.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.view.MyWebView;

//INTERNAL CLASS. DO NOT USE IN YOUR CODE!
public class FeedsAdapter$Holder$$ViewInjector {
  /**
   * Every lookup is required, and the quoted field name is the label the finder reports when an id
   * is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final FeedsAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_mywebview, "field 'webview'");
    target.webview = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.down_btn, "field 'downBtn'");
    target.downBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'caption'");
    target.caption = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.reword_btn, "field 'rewordBtn'");
    target.rewordBtn = (ImageButton) view;
  }

  public static void reset(FeedsAdapter.Holder target) {
    target.webview = null;
    target.downBtn = null;
    target.caption = null;
    target.layout = null;
    target.rewordBtn = null;
  }
}
