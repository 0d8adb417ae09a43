/*
 * Wraps an SQLite database at version 1 whose name comes from GlobalClass.DBNAME. Each statement
 * in createQueries runs in order when the database is first created. open() must be called before
 * the insert, update and query helpers, because they all use the db field that it sets.
 */
package com.weldadex.KHET;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbOperation extends SQLiteOpenHelper {

	/**
	 * Defaults to empty, so the one-argument constructor creates a database with no tables.
	 */
	private String[] createQueries = {};
	private SQLiteDatabase db;

	public dbOperation(Context context) {
		super(context, GlobalClass.DBNAME, null, 1);
	}

	public dbOperation(Context context, String[] createQueries) {
		this(context);
		this.createQueries = createQueries;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		for (String query : createQueries)
			database.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public long insertTableData(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int updateTable(String table, ContentValues values, String where) {
		return db.update(table, values, where, null);
	}

	public Cursor getTableRow(String table, String[] columns, String where, String orderBy, String limit) {
		return db.query(table, columns, where, null, null, null, orderBy, limit);
	}
}
