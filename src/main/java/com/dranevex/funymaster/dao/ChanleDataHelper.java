/*
 * Stores the channel list in the "chanles" table and tracks which channels are selected through an
 * integer flag. Lookups go through the base helper's provider-backed query. update reads the row,
 * changes only the flag and writes the whole row back. isNull reports whether the table has any
 * rows. bulkInsert writes every given channel without checking for ones already stored.
 */
package com.dranevex.funymaster.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dranevex.funymaster.model.ChanleModel;
import com.dranevex.funymaster.util.database.Column;
import com.dranevex.funymaster.util.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

public class ChanleDataHelper extends BaseDataHelper {

    public ChanleDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The base helper's query, update and bulkInsert all target this provider URI.
        return DataProvider.CHANLE_CONTENT_URI;
    }

    public static final class ChanleDBInfo implements BaseColumns {

        private ChanleDBInfo() {
        }

        public static final String TABLE_NAME = "chanles";

        public static final String ID = "id";

        public static final String NAME = "name";

        public static final String ISSELECTED = "isselected";

        /**
         * The channel id is an INTEGER column here, while books use TEXT ids.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.INTEGER)
                .addColumn(NAME, Column.DataType.TEXT)
                .addColumn(ISSELECTED, Column.DataType.INTEGER);
    }

    private ContentValues getContentValues(ChanleModel chanle) {
        ContentValues values = new ContentValues();
        values.put(ChanleDBInfo.ID, chanle.id);
        values.put(ChanleDBInfo.NAME, chanle.name);
        values.put(ChanleDBInfo.ISSELECTED, chanle.isselected);
        return values;
    }

    /**
     * Overloads the base query and returns the channels whose flag equals the argument. For
     * example, query(1) returns only the rows stored with isselected 1.
     */
    public ArrayList<ChanleModel> query(int isselected) {
        ArrayList<ChanleModel> chanles = new ArrayList<ChanleModel>();
        Cursor cursor = query(null, ChanleDBInfo.ISSELECTED + "= ?", new String[]{String.valueOf(isselected)}, null);
        while (cursor.moveToNext()) {
            ChanleModel cm = ChanleModel.fromCursor(cursor);
            chanles.add(cm);
        }
        cursor.close();
        return chanles;
    }

    public ChanleModel queryByID(int id) {
        ChanleModel cm = null;
        // Only the first matching row is mapped; null is returned when the id is absent.
        Cursor cursor = query(null, ChanleDBInfo.ID + "= ?", new String[]{String.valueOf(id)}, null);
        if (cursor.moveToFirst()) {
            cm = ChanleModel.fromCursor(cursor);
        }
        cursor.close();
        return cm;
    }

    public void update(int id, int isselected) {
        // Reading the row first keeps its stored name, because the written values carry every
        // column. An unknown id leaves the table unchanged.
        ChanleModel cm = queryByID(id);
        if (cm != null) {
            cm.isselected = isselected;
            update(getContentValues(cm), ChanleDBInfo.ID + "= ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Stops at the first row instead of counting them all. It returns true only for an empty
     * table.
     */
    public boolean isNull() {
        boolean isNull = true;
        Cursor cursor = query(null, null, null, null);
        if (cursor.moveToFirst()) {
            isNull = false;
        }
        cursor.close();
        return isNull;
    }

    public void bulkInsert(List<ChanleModel> chanles) {
        if (chanles != null) {
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            // No existence check is made, so inserting the same list twice stores every channel
            // twice.
            for (ChanleModel cm : chanles) {
                ContentValues values = getContentValues(cm);
                contentValues.add(values);
            }
            ContentValues[] valueArray = new ContentValues[contentValues.size()];
            bulkInsert(contentValues.toArray(valueArray));
            return;
        }
    }
}
