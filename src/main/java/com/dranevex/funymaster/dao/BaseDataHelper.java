package com.dranevex.funymaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base of the table helpers: reads and writes go through the ContentResolver on the subclass's
 * content Uri, so the provider notifies observers such as CursorLoaders.
 */
public abstract class BaseDataHelper {

    private Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract Uri getContentUri();

    protected Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getContext().getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return getContext().getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public int bulkInsert(ContentValues[] values) {
        return getContext().getContentResolver().bulkInsert(getContentUri(), values);
    }
}
