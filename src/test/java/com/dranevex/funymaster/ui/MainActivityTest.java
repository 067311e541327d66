/*
 * Exercises MainActivity against feeds served from the ServedData folder: channel navigation,
 * paging, the ad row, the failure toast, the menu, and the return from channel selection.
 * feedImages writes a number of images for a channel, and the row captions come from the image
 * names. start sets up the activity and finds its list. Each test then waits for the list to reach
 * a count before reading rows.
 */
package com.dranevex.funymaster.ui;

import static com.dranevex.funymaster.TestSupport.feedImages;
import static com.dranevex.funymaster.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ServedData;
import com.dranevex.funymaster.TestSupport;
import com.dranevex.funymaster.dao.ChanleDataHelper;
import com.dranevex.funymaster.util.CategoryUtils;

import cn.waps.AppConnect;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServedData data = new ServedData();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;


    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listView);
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private String caption(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_caption)).getText().toString();
    }

    @Test
    public void startShowsSelectedChanlesAndFirstChanleRows() throws Exception {
        // Three images in the first channel give three rows, captioned "猫 01" to "猫 03".
        feedImages(data, "全部", "猫", 3);
        start();
        waitFor(() -> list.getCount() == 3);
        ActionBar actionBar = activity.getActionBar();
        // The action bar has one navigation item per selected channel and starts on the first one.
        assertEquals(CategoryUtils.chanles_selected.size(), actionBar.getNavigationItemCount());
        assertEquals(0, actionBar.getSelectedNavigationIndex());
        assertEquals("全部", CategoryUtils.getDisplayName());
        assertEquals("猫 01", caption(0));
        assertEquals("猫 03", caption(2));
    }

    @Test
    public void chanlesRefreshAndNextPage() throws Exception {
        feedImages(data, "爆笑精选", "狗", 25);
        start();
        // Switching to the second channel loads a first page of 20 of its 25 images.
        activity.getActionBar().setSelectedNavigationItem(1);
        waitFor(() -> list.getCount() == 20);
        assertEquals("狗 01", caption(0));
        // Building the last row of the page triggers the next page, which adds the remaining 5
        // rows.
        caption(19);
        waitFor(() -> list.getCount() == 25);
        assertEquals("狗 21", caption(20));

        // After one more image is added, refresh reloads from the start: the new image comes first
        // and the page again holds 20 rows.
        feedImages(data, "爆笑精选", "一", 1);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> list.getCount() == 20);
        assertEquals("一 01", caption(0));
    }

    @Test
    public void everyTwentyFifthRowShowsTheAd() throws Exception {
        // 26 images give a full page plus 6 more rows; row 25 must be the ad row, with the picture
        // hidden and the ad layout showing, while row 24 still shows a picture.
        feedImages(data, "全部", "猫", 26);
        start();
        waitFor(() -> list.getCount() == 20);
        caption(19);
        waitFor(() -> list.getCount() == 26);
        View ad = row(25);
        assertEquals(View.GONE, ad.findViewById(R.id.wv_mywebview).getVisibility());
        ViewGroup layout = ad.findViewById(R.id.layout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        TextView title = layout.findViewById(R.id.detail_title);
        // The AppConnect stub always returns the same ad, so a fresh getAdInfo gives the expected
        // title.
        assertEquals(AppConnect.getInstance(activity).getAdInfo().getAdName(), title.getText().toString());
        assertEquals(View.VISIBLE, row(24).findViewById(R.id.wv_mywebview).getVisibility());
    }

    @Test
    public void failedFetchShowsLoadingFailed() {
        // With the server stopped the first fetch fails, and the loading-failed toast must appear.
        data.stopServer();
        start();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensShelfAndSettingsAndExits() {
        start();
        // Each menu item is checked by the activity it starts; exit must finish MainActivity.
        shadowOf(activity).clickMenuItem(R.id.slide_btn_lianhuanhua);
        assertEquals(BookShelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.slide_btn_setting);
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.slide_btn_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackFromChanleSelectionShowsTheNewChoice() {
        start();
        // The item count is read before leaving, so the check after the return shows that the
        // navigation list was rebuilt.
        int before = activity.getActionBar().getNavigationItemCount();
        // Pause and stop, then restart, start and resume, match a return from another screen; the
        // restart path must pick up the changed selection.
        controller.pause().stop();
        ChanleSelectActivity select = Robolectric.buildActivity(ChanleSelectActivity.class).setup().get();
        ViewGroup selected = select.findViewById(R.id.gridview);
        // Deselecting channel id 2 must remove one navigation item and store isselected 0.
        selected.getChildAt(1).performClick();
        controller.restart().start().resume();
        assertEquals(before - 1, activity.getActionBar().getNavigationItemCount());
        assertEquals(0, new ChanleDataHelper(activity).queryByID(2).isselected);
    }
}
