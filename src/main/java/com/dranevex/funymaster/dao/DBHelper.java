/*
 * Opens the app's SQLite database and creates the feeds, channels and books tables from each
 * helper's schema. Any version change drops all three tables and rebuilds them empty.
 */
package com.dranevex.funymaster.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "funymaster.db";

    /**
     * Raising this value makes onUpgrade run on existing installs.
     */
    private static final int VERSION = 2;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FeedsDataHelper.FeedsDBInfo.TABLE.create(db);
        ChanleDataHelper.ChanleDBInfo.TABLE.create(db);
        BookInfoDataHelper.BookDBInfo.TABLE.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored feed, channel and book is lost here. The tables are dropped before onCreate
        // so that create does not hit existing tables.
        db.execSQL("DROP TABLE IF EXISTS " + FeedsDataHelper.FeedsDBInfo.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ChanleDataHelper.ChanleDBInfo.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookInfoDataHelper.BookDBInfo.TABLE_NAME);
        onCreate(db);
    }



}
