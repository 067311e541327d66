/*
 * Binds the title text, the web view that shows the image and the progress wheel from the layout
 * to the show-picture activity's fields; reset nulls all three again.
 */
package com.dranevex.funymaster.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.view.ProgressWheel;

public class ShowPicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dranevex.funymaster.ui.ShowPicActivity target, Object source) {
    View view;
    // Each description string names the field in the error raised when the id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.title_center_txt, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_gif_detail, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = (ProgressWheel) view;
  }

  public static void reset(com.dranevex.funymaster.ui.ShowPicActivity target) {
    target.title = null;
    target.webview = null;
    target.progressWheel = null;
  }
}
