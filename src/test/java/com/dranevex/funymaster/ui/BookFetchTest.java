/*
 * Serves a fresh data folder to each test and checks two fetches: ImageViewActivity getting a
 * book's page list, and the bookshelf loading a cover from the server. The reader is opened with a
 * bookid extra, and its result is stored in the book's data field as a comma-joined list of paths.
 * During the fetch test, a default uncaught-exception handler collects errors from background
 * threads and is restored before the remaining assertions.
 */
package com.dranevex.funymaster.ui;

import static com.dranevex.funymaster.TestSupport.onlineParams;
import static com.dranevex.funymaster.TestSupport.waitFor;
import static com.dranevex.funymaster.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ServedData;
import com.dranevex.funymaster.TestSupport;
import com.dranevex.funymaster.dao.BookInfoDataHelper;
import com.dranevex.funymaster.model.BookInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookFetchTest {

    @Rule
    public ServedData data = new ServedData();


    /**
     * Takes the activity through setup and returns its pager, which the test expects to have no
     * adapter until a page list arrives.
     */
    private ViewPager open(String bookid) {
        Intent intent = new Intent(TestSupport.context(), ImageViewActivity.class).putExtra("bookid", bookid);
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get().findViewById(R.id.pager);
    }

    @Test
    public void readerFetchesAndStoresThePageListOfTheThread() throws Exception {
        // Book "1" points at folder 2001, which holds two images. Book "2" points at 2002, which
        // is never written. Book "3" points at 2003, which holds one png. Only book 1 is expected
        // to get pages.
        writeImage(data.file("data/attachment/forum/2001/a.jpg"), 40, 30, "jpg");
        writeImage(data.file("data/attachment/forum/2001/b.jpg"), 40, 30, "jpg");
        BookInfoDataHelper books = new BookInfoDataHelper(TestSupport.context());
        writeImage(data.file("data/attachment/forum/2003/a.png"), 40, 30, "png");
        books.bulkInsert(Arrays.asList(new BookInfo("1", "有", "2001", "", 0, 0, "", 0),
                new BookInfo("2", "无", "2002", "", 0, 0, "", 0), new BookInfo("3", "无表", "2003", "", 0, 0, "", 0)));
        // An exception left uncaught on the fetch thread would end the app.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));

        // Books 2 and 3 are opened first, but only book 1 is awaited. The 500 ms sleep below gives
        // their fetches time to end before they are checked.
        ViewPager missing = open("2");
        ViewPager noList = open("3");
        ViewPager pager = open("1");
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Paths are relative to the served root and joined by commas, a before b.
        assertEquals("data/attachment/forum/2001/a.jpg,data/attachment/forum/2001/b.jpg", books.queryByID("1").data);

        SystemClock.sleep(500);
        ShadowLooper.idleMainLooper();
        // The handler is restored before these asserts, so a failing assertion does not leave the
        // collecting handler in place for later tests.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull(missing.getAdapter());
        assertEquals("", books.queryByID("2").data);
        assertEquals(Collections.emptyList(), crashes);
        assertNull(noList.getAdapter());
        assertEquals("", books.queryByID("3").data);
    }

    @Test
    public void bookshelfShowsTheCoverFromTheServer() throws Exception {
        // The cover sits at data/attachment/forum/ plus its face_url. Its width of 37 lets the
        // wait below tell the downloaded bitmap apart from whatever the view showed before.
        writeImage(data.file("data/attachment/forum/covers/x.png"), 37, 21, "png");
        onlineParams("totalpage", "1", "bookinfo1",
                "[{\"id\":\"1\",\"name\":\"书\",\"url\":\"1\",\"face_url\":\"covers/x.png\",\"price\":0,\"isHot\":0}]");
        BookShelfActivity shelf = Robolectric.setupActivity(BookShelfActivity.class);
        GridView grid = shelf.findViewById(R.id.bookShelf);
        waitFor(() -> grid.getChildCount() == 1);
        ImageView cover = grid.getChildAt(0).findViewById(R.id.book_background);
        waitFor(() -> {
            Drawable d = cover.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37;
        });
    }
}
