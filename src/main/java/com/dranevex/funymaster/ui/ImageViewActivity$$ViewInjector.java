/*
 * Binds the image activity's pager field to the view with id pager in its layout; reset clears the
 * field again so the view is no longer held.
 */
package com.dranevex.funymaster.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dranevex.funymaster.R;

public class ImageViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dranevex.funymaster.ui.ImageViewActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when no view with
    // this id is found.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
  }

  public static void reset(com.dranevex.funymaster.ui.ImageViewActivity target) {
    target.pager = null;
  }
}
