package com.quararex.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the location database and creates its four tables.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "location.db";
	private static final int DB_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(LocationDatabase.getCreateTable1());
		db.execSQL(LocationDatabase.getCreateTable2());
		db.execSQL(LocationDatabase.CREATE_TABLE_3);
		db.execSQL(LocationDatabase.CREATE_TABLE_4);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS table_1");
		db.execSQL("DROP TABLE IF EXISTS table_2");
		db.execSQL("DROP TABLE IF EXISTS table_3");
		db.execSQL("DROP TABLE IF EXISTS table_4");
		onCreate(db);
	}
}
