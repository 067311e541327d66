/*
 * Caches feeds per category in the "feeds" table. Each feed is serialized to JSON, with its id and
 * category kept as separate columns for filtering. The category passed to the constructor scopes
 * the lookup, the inserts, deleteAll and the CursorLoader. deleteByID does not use it. Deletes go
 * straight to the database under DataProvider.DBLock, while the other operations use the provider
 * URI.
 */
package com.dranevex.funymaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import com.dranevex.funymaster.model.Feed;
import com.dranevex.funymaster.util.database.Column;
import com.dranevex.funymaster.util.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

public class FeedsDataHelper extends BaseDataHelper {

    /**
     * Fixed per helper instance. Every row this helper writes is tagged with this category.
     */
    private String category;

    public FeedsDataHelper(Context context, String category) {
        super(context);
        this.category = category;
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.FEEDS_CONTENT_URI;
    }

    public static final class FeedsDBInfo implements BaseColumns {

        private FeedsDBInfo() {
        }

        public static final String TABLE_NAME = "feeds";

        public static final String ID = "id";

        public static final String CATEGORY = "category";

        public static final String JSON = "json";

        /**
         * The category is declared INTEGER, but the helper binds it as a string value.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.INTEGER)
                .addColumn(CATEGORY, Column.DataType.INTEGER)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    private ContentValues getContentValues(Feed feed) {
        ContentValues values = new ContentValues();
        values.put(FeedsDBInfo.ID, feed.id);
        values.put(FeedsDBInfo.CATEGORY, category);
        // The whole feed goes into the JSON column. Feed.fromCursor rebuilds it from that column.
        values.put(FeedsDBInfo.JSON, feed.toJson());
        return values;
    }

    public Feed query(String id) {
        Feed feed = null;
        // Both conditions apply, so a feed id stored under another category returns null here.
        Cursor cursor = query(null, FeedsDBInfo.CATEGORY + "=? AND " + FeedsDBInfo.ID + "= ?", new String[]{String.valueOf(category), String.valueOf(id)}, null);
        if (cursor.moveToFirst()) {
            feed = Feed.fromCursor(cursor);
        }
        cursor.close();
        return feed;
    }

    /** In speed mode the large thumbnail replaces the full image. */
    public void bulkInsert(List<Feed> feeds, boolean isSpeedModel) {
        if (feeds != null) {
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            for (Feed feed : feeds) {
                // Null feeds and feeds reporting isNullObject are skipped rather than stored.
                if (feed != null && !feed.isNullObject()) {
                    if (isSpeedModel) {
                        // The caller's Feed objects are changed in place. After the call, their
                        // image fields hold the large-thumbnail values.
                        feed.image_url = feed.thumb_large_url;
                        feed.image_width = feed.thumb_large_width;
                        feed.image_height = feed.thumb_large_height;
                    }
                    ContentValues values = getContentValues(feed);
                    contentValues.add(values);
                }
            }
            // Runs even when every feed was skipped, passing an empty array on.
            ContentValues[] valueArray = new ContentValues[contentValues.size()];
            bulkInsert(contentValues.toArray(valueArray));
        }
    }

    public synchronized int deleteAll() {
        synchronized (DataProvider.DBLock) {
            DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes only this helper's category and returns the number of rows deleted.
            return db.delete(FeedsDBInfo.TABLE_NAME, FeedsDBInfo.CATEGORY + "=?", new String[]{String.valueOf(category)});
        }
    }

    public synchronized int deleteByID(String id) {
        synchronized (DataProvider.DBLock) {
            DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Matches on id alone, so a feed with this id is removed from every category.
            return db.delete(FeedsDBInfo.TABLE_NAME, FeedsDBInfo.ID + "=?", new String[]{id});
        }
    }

    public CursorLoader getCursorLoader() {
        // The loader queries through the provider with the same category filter and orders rows by
        // the _ID column, ascending.
        return new CursorLoader(getContext(), getContentUri(), null, FeedsDBInfo.CATEGORY + "=?", new String[]{String.valueOf(category)}, FeedsDBInfo._ID + " ASC");
    }

}
