/*
 * Drives BookShelfActivity with book pages held in online parameters named bookinfo1, bookinfo2
 * and so on, and with totalpage as the page count. The tests cover paging by pull gestures, a
 * blank page value, reuse of stored rows until the refresh time is old enough, and spending
 * AppConnect points to open a priced book. The grid is read through its adapter, so rows off
 * screen are counted too.
 */
package com.dranevex.funymaster.ui;

import static com.dranevex.funymaster.TestSupport.context;
import static com.dranevex.funymaster.TestSupport.drag;
import static com.dranevex.funymaster.TestSupport.onlineParams;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.BookInfoDataHelper;
import com.dranevex.funymaster.util.Configs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {

    /**
     * Alpha is free and hot, and Beta costs 5 points. PAGE2 holds Gamma alone.
     */
    private static final String PAGE1 = "[{\"id\":\"1\",\"name\":\"Alpha\",\"price\":0,\"isHot\":1},"
            + "{\"id\":\"2\",\"name\":\"Beta\",\"price\":5,\"isHot\":0}]";
    private static final String PAGE2 = "[{\"id\":\"3\",\"name\":\"Gamma\",\"price\":0,\"isHot\":0}]";

    private static ActivityController<BookShelfActivity> open() {
        ActivityController<BookShelfActivity> controller = Robolectric.buildActivity(BookShelfActivity.class).setup();
        // Idling runs the load work posted during setup, so the grid is filled by the time the
        // controller is returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The titles the grid shows, a hot book's with a trailing "*". */
    private static List<String> shelf(BookShelfActivity activity) {
        GridView grid = activity.findViewById(R.id.bookShelf);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing a null convert view builds a fresh row for every position, visible or not.
            View row = grid.getAdapter().getView(i, null, grid);
            boolean hot = row.findViewById(R.id.book_hot_icon).getVisibility() == View.VISIBLE;
            titles.add(((TextView) row.findViewById(R.id.book_title)).getText() + (hot ? "*" : ""));
        }
        return titles;
    }

    /** Whether the grid's last book is wholly on screen. */
    private static boolean lastBookShown(GridView grid) {
        View last = grid.getChildAt(grid.getChildCount() - 1);
        Rect shown = new Rect();
        // True only when the last position is on screen and its visible rectangle is as tall as
        // the view, so a cut-off last row does not count.
        return grid.getLastVisiblePosition() == grid.getCount() - 1
                && last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight();
    }

    /** Drags the shelf up until its last book is wholly on screen. */
    private static void dragToEnd(GridView grid, View pull) {
        // At most ten 100-pixel upward drags. The assertion fails if the end is still not reached.
        for (int i = 0; i < 10 && !lastBookShown(grid); i++) {
            drag(pull, 300, 200);
        }
        assertTrue(lastBookShown(grid));
    }

    private static void tap(BookShelfActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.bookShelf);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int points() {
        // The total stays -1 if the callback has not run by the time getPoints returns, since it
        // is read straight after the call.
        final int[] total = {-1};
        AppConnect.getInstance(context()).getPoints(new UpdatePointsNotifier() {
            public void getUpdatePoints(String currencyName, int pointTotal) {
                total[0] = pointTotal;
            }

            public void getUpdatePointsFailed(String error) {
            }
        });
        return total[0];
    }

    @Test
    public void showsFirstPagePullUpAddsNextPullDownReloadsBackCloses() {
        // PAGE1 without its closing bracket, plus books b3 to b30, makes a first page of 2 + 28 =
        // 30 books.
        StringBuilder page1 = new StringBuilder(PAGE1.substring(0, PAGE1.length() - 1));
        for (int i = 3; i <= 30; i++) {
            page1.append(",{\"id\":\"b").append(i).append("\",\"name\":\"Book").append(i).append("\"}");
        }
        // bookinfo3 is set, but totalpage is 2, so the counts below stop at 31 (the 30 books plus
        // Gamma) and Delta never shows.
        onlineParams("totalpage", "2", "bookinfo1", page1 + "]", "bookinfo2", PAGE2,
                "bookinfo3", "[{\"id\":\"4\",\"name\":\"Delta\"}]");
        BookShelfActivity activity = open().get();
        GridView grid = activity.findViewById(R.id.bookShelf);
        View pull = activity.findViewById(R.id.main_pull_refresh_view);
        assertEquals(asList("Alpha*", "Beta"), shelf(activity).subList(0, 2));
        assertFalse(lastBookShown(grid));

        dragToEnd(grid, pull);
        assertEquals(30, grid.getCount());
        // A long upward pull at the end loads page 2. Gamma, with id "3", lands third, ahead of
        // the "b" ids, which matches rows ordered by id as text.
        drag(pull, 300, 20);
        assertEquals(asList("Alpha*", "Beta", "Gamma"), shelf(activity).subList(0, 3));
        dragToEnd(grid, pull);
        drag(pull, 300, 20);
        assertEquals(31, grid.getCount());
        // Back at the top, a downward pull reloads only the first page, leaving 30 rows.
        grid.setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(pull, 20, 300);
        assertEquals(30, grid.getCount());

        activity.findViewById(R.id.btn_leftTop).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * A single space as bookinfo1 still counts as a finished load: the loading dialog is hidden
     * and the first pull ends. The second pull, with PAGE1 in place, then shows Alpha and Beta.
     */
    @Test
    public void blankPageParamStillEndsTheLoadAndThePull() {
        onlineParams("bookinfo1", " ");
        BookShelfActivity activity = open().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View pull = activity.findViewById(R.id.main_pull_refresh_view);
        drag(pull, 20, 300);
        onlineParams("bookinfo1", PAGE1);
        drag(pull, 20, 300);
        assertEquals(asList("Alpha*", "Beta"), shelf(activity));
    }

    /**
     * The second open still shows PAGE1 although the parameter now holds PAGE2, so stored rows are
     * reused. Moving the saved refresh time back 10 hours (36,000,000 ms) makes the next open load
     * Gamma.
     */
    @Test
    public void reopenKeepsStoredRowsForEightHoursThenReloads() {
        onlineParams("bookinfo1", PAGE1);
        open();
        onlineParams("bookinfo1", PAGE2);
        assertEquals(asList("Alpha*", "Beta"), shelf(open().get()));

        new Configs(context()).saveRefreshTime(System.currentTimeMillis() - 10 * 3600 * 1000L);
        assertEquals(asList("Gamma"), shelf(open().get()));
    }

    @Test
    public void freeBookOpensPricedBookNeedsAndSpendsPoints() {
        onlineParams("bookinfo1", PAGE1);
        ActivityController<BookShelfActivity> controller = open();
        BookShelfActivity activity = controller.get();

        tap(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("bookid"));

        tap(activity, 1);
        // With no points, tapping a priced book only shows this toast, whose text carries Beta's
        // price of 5.
        assertEquals("积分不足5,免费赚点积分吧！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppConnect.getInstance(context()).setPointsForTest(8);
        // The pause and resume come between setting the total to 8 and the second tap.
        controller.pause().resume();
        tap(activity, 1);
        // Opening Beta spends its 5 points (8 − 5 = 3), and its stored price becomes 0.
        assertEquals(3, points());
        assertEquals(0, new BookInfoDataHelper(context()).queryByID("2").price);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("bookid"));
    }
}
