/*
 * Checks that the picture-book reader opens a stored book at its saved page and writes the current
 * page back through BookInfoDataHelper when paused. It also checks that an unknown book id makes
 * the activity finish.
 */
package com.dranevex.funymaster.ui;

import static com.dranevex.funymaster.TestSupport.context;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.dao.BookInfoDataHelper;
import com.dranevex.funymaster.model.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    /**
     * Builds the reader for the book id passed in the "bookid" extra, without running any
     * lifecycle steps.
     */
    private static ActivityController<ImageViewActivity> reader(String bookId) {
        Intent intent = new Intent(context(), ImageViewActivity.class).putExtra("bookid", bookId);
        return Robolectric.buildActivity(ImageViewActivity.class, intent);
    }

    @Test
    public void showsStoredPageAndStoresThePageOnScreenOnLeaving() {
        BookInfoDataHelper books = new BookInfoDataHelper(context());
        // Book 7 lists three images in a comma-separated string, so the pager has 3 pages; the
        // test expects it to open on page 1.
        books.bulkInsert(asList(new BookInfo("7", "Book", "u", "a.jpg,b.jpg,c.jpg", 1, 0, "f", 0)));
        ActivityController<ImageViewActivity> controller = reader("7").setup();
        // Lets the pager lay out its pages before they are counted.
        ShadowLooper.idleMainLooper();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Leaving on the middle page stores it, though the pager has built the last page beside it.
        controller.pause();
        assertEquals(1, books.queryByID("7").currentpage);
        controller.resume();
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Leaving on the last page stores 0, so a finished book reopens at its start.
        controller.pause();
        assertEquals(0, books.queryByID("7").currentpage);
    }

    @Test
    public void unknownBookCloses() {
        // create() alone is enough, because the unknown id must make the reader finish during
        // onCreate.
        assertTrue(reader("missing").create().get().isFinishing());
    }
}
