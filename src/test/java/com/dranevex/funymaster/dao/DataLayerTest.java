/*
 * Checks the data layer against the test application's database. DataProvider is reached through a
 * ContentResolver, and the book, channel and feed helpers are called directly. The expected _id of
 * 1 and the row counts assume each table starts empty.
 */
package com.dranevex.funymaster.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dranevex.funymaster.model.BookInfo;
import com.dranevex.funymaster.model.ChanleModel;
import com.dranevex.funymaster.model.Feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void providerServesTablesAndNotifiesWrites() {
        ContentResolver resolver = ctx.getContentResolver();
        for (Uri uri : new Uri[] {DataProvider.FEEDS_CONTENT_URI, DataProvider.CHANLE_CONTENT_URI, DataProvider.BOOKS_CONTENT_URI}) {
            // The flag is a one-element array so the anonymous observer can set it. The observer's
            // handler posts to the main looper, so the change only arrives once that looper is
            // idled below.
            final boolean[] changed = {false};
            resolver.registerContentObserver(uri, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    changed[0] = true;
                }
            });
            ContentValues values = new ContentValues();
            values.put("id", "42");
            resolver.insert(uri, values);
            ShadowLooper.idleMainLooper();
            assertTrue(uri.toString(), changed[0]);
            Cursor c = resolver.query(uri, null, null, null, null);
            assertTrue(c.moveToFirst());
            assertEquals("42", c.getString(c.getColumnIndexOrThrow("id")));
            // The first row put into an empty SQLite table gets rowid 1, so this also shows the
            // insert went into a fresh table.
            assertEquals(1, c.getLong(c.getColumnIndexOrThrow("_id")));
            c.close();
        }
    }

    private static BookInfo book(String id, String name, int page) {
        return new BookInfo(id, name, "u" + id, "d", page, 3, "f", 0);
    }

    private static List<String> ids(List<BookInfo> books) {
        List<String> ids = new ArrayList<>();
        for (BookInfo b : books) {
            ids.add(b.id);
        }
        return ids;
    }

    /**
     * bulkInsert skips ids that are already stored, so the second "9" keeps the name "nine" and
     * only "11" is added, giving 3 rows. queryAll orders ids as text: "10" < "11" < "9", because
     * '1' sorts before '9'.
     */
    @Test
    public void booksInsertNewIdsSortAsTextAndDeleteByRule() {
        BookInfoDataHelper books = new BookInfoDataHelper(ctx);
        books.bulkInsert(Arrays.asList(book("9", "nine", 0), book("10", "ten", 3)));
        books.bulkInsert(Arrays.asList(book("9", "again", 0), book("11", "eleven", 0)));
        assertEquals(3, books.queryCount());
        assertEquals("nine", books.queryByID("9").name);
        assertEquals(Arrays.asList("10", "11", "9"), ids(books.queryAll()));

        books.update("11", book("11", "read", 7));
        assertEquals("read", books.queryByID("11").name);
        assertEquals(7, books.queryByID("11").currentpage);

        // Of the three rows, only "9" goes, and it was stored with page 0. "10" (page 3) and "11"
        // (page 7 after the update) stay.
        assertEquals(1, books.deleteAll());
        assertEquals(Arrays.asList("10", "11"), ids(books.queryAll()));
        books.deleteByID("10");
        assertEquals(Arrays.asList("11"), ids(books.queryAll()));
    }

    /**
     * The third constructor value acts as a flag: query(1) gives ids 1 and 3, and query(0) gives
     * 2. update(2, 1) moves id 2 into the flagged set, giving counts of 3 and 0. update(99, 0)
     * creates no row.
     */
    @Test
    public void chanlesQueryBySelectionAndUpdateOnlyKnownIds() {
        ChanleDataHelper chanles = new ChanleDataHelper(ctx);
        assertTrue(chanles.isNull());
        chanles.bulkInsert(Arrays.asList(new ChanleModel(1, "a", 1), new ChanleModel(2, "b", 0), new ChanleModel(3, "c", 1)));
        assertFalse(chanles.isNull());
        assertEquals(2, chanles.query(1).size());
        assertEquals(2, chanles.query(0).get(0).id);
        chanles.update(2, 1);
        assertEquals(3, chanles.query(1).size());
        chanles.update(99, 0);
        assertNull(chanles.queryByID(99));
        assertEquals(0, chanles.query(0).size());
    }

    /**
     * The thumbnail URL and width differ from the image ones, so the test can see which pair a
     * helper stored.
     */
    private static Feed feed(String id, String image) {
        Feed f = new Feed();
        f.id = id;
        f.image_url = image;
        f.image_width = "100";
        f.thumb_large_url = "thumb" + id;
        f.thumb_large_width = "50";
        return f;
    }

    /**
     * The helper for category "1" with the flag true stores the thumbnail pair in image_url and
     * image_width. The one for "2" with false keeps the image pair. The null entry and feed "6"
     * with an empty image URL are not stored. deleteByID removes "7" across categories, while
     * deleteAll clears only its own.
     */
    @Test
    public void feedsAreScopedByCategoryExceptDeleteByID() {
        FeedsDataHelper funny = new FeedsDataHelper(ctx, "1");
        FeedsDataHelper gifs = new FeedsDataHelper(ctx, "2");
        funny.bulkInsert(Arrays.asList(feed("5", "img5"), null, feed("6", ""), feed("7", "img7")), true);
        gifs.bulkInsert(Arrays.asList(feed("5", "img5"), feed("7", "img7")), false);

        assertEquals("thumb5", funny.query("5").image_url);
        assertEquals("50", funny.query("5").image_width);
        assertEquals("img5", gifs.query("5").image_url);
        assertNull(funny.query("6"));

        funny.deleteByID("7");
        assertNull(gifs.query("7"));
        funny.deleteAll();
        assertNull(funny.query("5"));
        assertEquals("img5", gifs.query("5").image_url);
    }
}
