package com.dranevex.funymaster.util.database;

/**
 * One column of an SQLiteTable: its name and its SQLite storage type.
 */
public class Column {

	public enum DataType {
		INTEGER, TEXT
	}

	private final String mColumnName;
	private final DataType mDataType;

	public Column(String columnName, DataType dataType) {
		mColumnName = columnName;
		mDataType = dataType;
	}

	public String getColumnName() {
		return mColumnName;
	}

	public DataType getDataType() {
		return mDataType;
	}
}
