/*
 * Binds ChanleSelectFragment's two draggable grids to the views with ids gridview and gridview1 on
 * the source, and nulls both in reset.
 */
package com.dranevex.funymaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.view.DraggableGridView;

//INTERNAL CLASS. DO NOT USE IN YOUR CODE!
public class ChanleSelectFragment$$ViewInjector {
  /**
   * Both lookups are required, and a missing id fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final ChanleSelectFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'dgv'");
    target.dgv = (DraggableGridView) view;
    view = finder.findRequiredView(source, R.id.gridview1, "field 'gridView'");
    target.gridView = (DraggableGridView) view;
  }

  public static void reset(ChanleSelectFragment target) {
    target.dgv = null;
    target.gridView = null;
  }
}
