package com.dranevex.funymaster.util.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * A table definition built by chaining addColumn. The table always gets an autoincrement _id
 * column first, followed by the added columns in order.
 */
public class SQLiteTable {

	private final String mTableName;
	private final ArrayList<Column> mColumns = new ArrayList<Column>();

	public SQLiteTable(String tableName) {
		mTableName = tableName;
	}

	public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
		mColumns.add(new Column(columnName, dataType));
		return this;
	}

	/**
	 * Names and types are code constants, so they are joined into the statement directly.
	 */
	public void create(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(mTableName).append(" (")
				.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Column column : mColumns) {
			sql.append(", ").append(column.getColumnName()).append(' ')
					.append(column.getDataType().name());
		}
		sql.append(")");
		db.execSQL(sql.toString());
	}
}
