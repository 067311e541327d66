/*
 * Keeps the book records in the local "books" table and converts between stored rows and BookInfo
 * objects. Reads, updates and bulk inserts go through the base helper against the provider URI
 * from getContentUri. The two delete methods instead take DataProvider.DBLock and write straight
 * to the database from the shared DBHelper. A row is identified by its text id column, and
 * bulkInsert checks stored ids before inserting.
 */
package com.dranevex.funymaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dranevex.funymaster.model.BookInfo;
import com.dranevex.funymaster.util.database.Column;
import com.dranevex.funymaster.util.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

public class BookInfoDataHelper extends BaseDataHelper {

    public BookInfoDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The base helper sends query, update and bulkInsert to this URI, so those calls reach the
        // books table through the provider.
        return DataProvider.BOOKS_CONTENT_URI;
    }

    public static final class BookDBInfo implements BaseColumns {

        private BookDBInfo() {
        }

        public static final String TABLE_NAME = "books";

        public static final String ID = "id";

        public static final String NAME = "name";

        public static final String URL = "url";

        public static final String DATA = "data";

        public static final String CURRENTPAGE = "currentpage";

        public static final String PRICE = "price";

        public static final String FACE_URL = "faceurl";
        
        public final static String ISHOT = "ishot";

        /**
         * DBHelper.onCreate builds the table from this schema. Because ID is TEXT, comparisons and
         * sorting on it are textual.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.TEXT)
                .addColumn(NAME, Column.DataType.TEXT)
                .addColumn(URL, Column.DataType.TEXT)
                .addColumn(DATA, Column.DataType.TEXT)
                .addColumn(CURRENTPAGE, Column.DataType.INTEGER)
                .addColumn(PRICE, Column.DataType.INTEGER)
                .addColumn(FACE_URL, Column.DataType.TEXT)
                .addColumn(ISHOT, Column.DataType.INTEGER);
    }

    /**
     * Maps all eight BookInfo fields to columns. update and bulkInsert both use it, so a new field
     * must be added here to be stored.
     */
    private ContentValues getContentValues(BookInfo book) {
        ContentValues values = new ContentValues();
        values.put(BookDBInfo.ID, book.id);
        values.put(BookDBInfo.NAME, book.name);
        values.put(BookDBInfo.URL, book.url);
        values.put(BookDBInfo.DATA, book.data);
        values.put(BookDBInfo.CURRENTPAGE, book.currentpage);
        values.put(BookDBInfo.PRICE, book.price);
        values.put(BookDBInfo.FACE_URL, book.face_url);
        values.put(BookDBInfo.ISHOT, book.isHot);
        return values;
    }

    public ArrayList<BookInfo> queryAll() {
        ArrayList<BookInfo> books = new ArrayList<BookInfo>();
        // The ids are TEXT, so the sort is lexical. For ids "9" and "10", "10" comes first.
        Cursor cursor = query(null, null, null, BookDBInfo.ID + " ASC ");
        while (cursor.moveToNext()) {
            BookInfo cm = BookInfo.fromCursor(cursor);
            books.add(cm);
        }
        cursor.close();
        return books;
    }

    public BookInfo queryByID(String id) {
        BookInfo bi = null;
        // Only the first matching row is used, and null is returned when none matches.
        // String.valueOf on a null id yields the text "null", which is then matched literally.
        Cursor cursor = query(null, BookDBInfo.ID + "= ?", new String[]{String.valueOf(id)}, null);
        if (cursor.moveToFirst()) {
            bi = BookInfo.fromCursor(cursor);
        }
        cursor.close();
        return bi;
    }

    public void update(String id, BookInfo bi) {
        // A null book is ignored. The row is chosen by the id argument, but the values include
        // bi.id, so a different bi.id rewrites the stored id.
        if (bi != null) {
            update(getContentValues(bi), BookDBInfo.ID + "= ?", new String[]{String.valueOf(id)});
        }
    }

    public int queryCount() {
        // Loads every row just to count it, and closes the cursor before returning.
        Cursor csr = query(null, null, null, null);
        int count =  csr.getCount();
        csr.close();
        return count;
    }

    /** Inserts only the books whose id is not stored yet. */
    public void bulkInsert(List<BookInfo> books) {
        if (books != null) {
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            for (BookInfo bi : books) {
                // This costs one query per book. It only sees stored rows, so two books with the
                // same new id in one list are both inserted.
                if (queryByID(bi.id) == null) {
                    ContentValues values = getContentValues(bi);
                    contentValues.add(values);
                }
            }
            // When every book already exists, an empty array is still passed on.
            ContentValues[] valueArray = new ContentValues[contentValues.size()];
            bulkInsert(contentValues.toArray(valueArray));
            return;
        }
    }

    /** Deletes the books whose current page is 0. */
    public int deleteAll() {
        // Bypasses the provider URI and deletes directly under DBLock. It returns the number of
        // rows removed.
        synchronized (DataProvider.DBLock) {
            DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            return db.delete(BookDBInfo.TABLE_NAME, BookDBInfo.CURRENTPAGE + "=?", new String[]{"0"});
        }
    }

    /**
     * Locks this helper first and then DBLock. Only the row with the exact text id is removed.
     */
    public synchronized int deleteByID(String id) {
        synchronized (DataProvider.DBLock) {
            DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            return db.delete(BookDBInfo.TABLE_NAME, BookDBInfo.ID + "=?", new String[]{id});
        }
    }


}
