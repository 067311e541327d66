/*
 * Drives the channel selection screen and checks that its two grids match CategoryUtils' selected
 * and unselected lists. It also checks that a tap moves a channel between the grids and writes its
 * isselected flag through ChanleDataHelper. The test calls CategoryUtils.init before setting up
 * the activity, then compares each grid's child tags with the ids of the matching list.
 */
package com.dranevex.funymaster.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.ChanleDataHelper;
import com.dranevex.funymaster.model.ChanleModel;
import com.dranevex.funymaster.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChanleSelectActivityTest {

    /**
     * Collects each child's tag in grid order; the cells are expected to be tagged with their
     * channel id, so this list can be compared with ids().
     */
    private static List<Object> tags(ViewGroup grid) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tags.add(grid.getChildAt(i).getTag());
        }
        return tags;
    }

    /**
     * Channel ids in list order, in the same shape as tags() returns, so the two compare with
     * equals.
     */
    private static List<Object> ids(List<ChanleModel> chanles) {
        List<Object> ids = new ArrayList<>();
        for (ChanleModel cm : chanles) {
            ids.add(cm.id);
        }
        return ids;
    }

    @Test
    public void showsChannelsAndTapsMoveThemBetweenGrids() {
        ActivityController<ChanleSelectActivity> controller = Robolectric.buildActivity(ChanleSelectActivity.class);
        ChanleDataHelper data = new ChanleDataHelper(controller.get());
        CategoryUtils.init(controller.get(), data, "true");
        ChanleSelectActivity activity = controller.setup().get();
        // Runs pending main-looper work so the grids are filled before their children are counted.
        ShadowLooper.idleMainLooper();
        ViewGroup selected = (ViewGroup) activity.findViewById(R.id.gridview);
        ViewGroup unselected = (ViewGroup) activity.findViewById(R.id.gridview1);
        // The seeded channel data gives 20 selected and 20 unselected channels.
        assertEquals(20, selected.getChildCount());
        assertEquals(20, unselected.getChildCount());
        assertEquals(ids(CategoryUtils.chanles_selected), tags(selected));
        assertEquals(ids(CategoryUtils.chanles_unselected), tags(unselected));

        // Tapping the second selected cell (id 2) removes it from the top grid and appends it at
        // index 20 of the bottom one, which then holds 21 cells; the stored flag becomes 0.
        selected.getChildAt(1).performClick();
        assertEquals(19, selected.getChildCount());
        assertEquals(2, unselected.getChildAt(20).getTag());
        assertEquals(0, data.queryByID(2).isselected);
        assertEquals(ids(CategoryUtils.chanles_selected), tags(selected));
        assertEquals(21, CategoryUtils.chanles_unselected.size());

        // Tapping it again appends id 2 at the end of the selected grid (index 19) and stores the
        // flag back as 1.
        unselected.getChildAt(20).performClick();
        assertEquals(2, selected.getChildAt(19).getTag());
        assertEquals(20, unselected.getChildCount());
        assertEquals(1, data.queryByID(2).isselected);
        assertEquals(20, CategoryUtils.chanles_selected.size());

        // The first selected channel, id 1, does not move on a tap: the grid keeps 20 cells with
        // id 1 first, and its flag stays 1.
        selected.getChildAt(0).performClick();
        assertEquals(1, selected.getChildAt(0).getTag());
        assertEquals(20, selected.getChildCount());
        assertEquals(1, data.queryByID(1).isselected);
    }
}
