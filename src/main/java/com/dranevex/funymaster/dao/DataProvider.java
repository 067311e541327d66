package com.dranevex.funymaster.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dranevex.funymaster.App;

/**
 * Serves the feeds, chanles and books tables. Writes hold DBLock, the same lock the helpers take
 * for their direct deletes, and each write notifies its Uri so CursorLoaders reload.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dranevex.funymaster.provider";

    public static final Uri FEEDS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + FeedsDataHelper.FeedsDBInfo.TABLE_NAME);

    public static final Uri CHANLE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + ChanleDataHelper.ChanleDBInfo.TABLE_NAME);

    public static final Uri BOOKS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + BookInfoDataHelper.BookDBInfo.TABLE_NAME);

    public static final Object DBLock = new Object();

    private static final int FEEDS = 0;

    private static final int CHANLES = 1;

    private static final int BOOKS = 2;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, FeedsDataHelper.FeedsDBInfo.TABLE_NAME, FEEDS);
        sUriMatcher.addURI(AUTHORITY, ChanleDataHelper.ChanleDBInfo.TABLE_NAME, CHANLES);
        sUriMatcher.addURI(AUTHORITY, BookInfoDataHelper.BookDBInfo.TABLE_NAME, BOOKS);
    }

    private static DBHelper sDBHelper;

    /**
     * The helper of the latest provider, or one made from the application context if no
     * provider has been created yet.
     */
    public static DBHelper getDBHelper() {
        synchronized (DBLock) {
            if (sDBHelper == null) {
                sDBHelper = new DBHelper(App.getContext());
            }
            return sDBHelper;
        }
    }

    @Override
    public boolean onCreate() {
        synchronized (DBLock) {
            sDBHelper = new DBHelper(getContext());
        }
        return true;
    }

    private String matchTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case FEEDS:
                return FeedsDataHelper.FeedsDBInfo.TABLE_NAME;
            case CHANLES:
                return ChanleDataHelper.ChanleDBInfo.TABLE_NAME;
            case BOOKS:
                return BookInfoDataHelper.BookDBInfo.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + matchTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = matchTable(uri);
        SQLiteDatabase db = getDBHelper().getReadableDatabase();
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = matchTable(uri);
        long rowId;
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            rowId = db.insert(table, null, values);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * All rows go in one transaction; returns the number of rows inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = matchTable(uri);
        int count = 0;
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    if (db.insert(table, null, value) != -1) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = matchTable(uri);
        int count;
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            count = db.update(table, values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = matchTable(uri);
        int count;
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            count = db.delete(table, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
