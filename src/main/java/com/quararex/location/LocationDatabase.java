/*
 * Wraps one SQLite database holding four tables, table_1 through table_4, each keyed by a
 * varchar(20) id column. The static block builds their create statements once, at class load.
 * open() must run before any other instance method, because it is what sets db through
 * DatabaseHelper. dropTable reuses the create statements to bring a known table back empty, while
 * insert, update, delete, query and count pass table names and arguments straight to the db
 * handle.
 */
package com.quararex.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quararex.location.log.LogUtils;

public class LocationDatabase {
	private static final String TAG = LocationDatabase.class.getName();

	/**
	 * Primary key column of every table. insert also passes it as the null-column hack, so an
	 * empty ContentValues still produces a valid INSERT.
	 */
	public static final String ID = "id"; //default id primary key
	/**
	 * The statements for table_1 and table_2 are private and reached through the package-level
	 * getters below; those for table_3 and table_4 are public fields.
	 */
	private static final String CREATE_TABLE_1;
	private static final String CREATE_TABLE_2;
	public static final String CREATE_TABLE_3;
	public static final String CREATE_TABLE_4;

	/**
	 * Column names repeat across tables (col_1 exists in all four), so the prefix only says which
	 * table's constant is meant; the SQL text is the same.
	 */
	public static final String TABLE1_COL_1 = "col_1";
	public static final String TABLE1_COL_2 = "col_2";
	public static final String TABLE1_COL_3 = "col_3";
	public static final String TABLE1_COL_4 = "col_4";
	
	public static final String TABLE2_COL_1 = "col_1";
	public static final String TABLE2_COL_2 = "col_2";
	
	public static final String TABLE3_COL_1 = "col_1";
	public static final String TABLE3_COL_2 = "col_2";
	public static final String TABLE3_COL_3 = "col_3";
	public static final String TABLE3_COL_4 = "col_4";
	public static final String TABLE3_COL_5 = "col_5";
	
	public static final String TABLE4_COL_1 = "col_1";
	public static final String TABLE4_COL_2 = "col_2";
	
	static {
		// 初始化create table table_1 string 
		StringBuilder sb1 = new StringBuilder();
		
		// Builds, for example, create table if not exists table_1(id varchar(20) PRIMARY KEY,
		// col_1 integer, col_2 integer, col_3 integer, col_4 float). The if not exists clause
		// makes running it again harmless.
		sb1.append("create table if not exists ").append("table_1").append("(");
		sb1.append(ID).append(" varchar(20) PRIMARY KEY, ");
		sb1.append(TABLE1_COL_1).append(" integer, ");
		sb1.append(TABLE1_COL_2).append(" integer, ");
		sb1.append(TABLE1_COL_3).append(" integer, ");
		sb1.append(TABLE1_COL_4).append(" float)");
		CREATE_TABLE_1 = sb1.toString();
		
		// 初始化create table table_2 string
		StringBuilder sb2 = new StringBuilder();
		sb2.append("create table if not exists ").append("table_2").append("(");
		sb2.append(ID).append(" varchar(20) PRIMARY KEY, ");
		sb2.append(TABLE2_COL_1).append(" varchar(200), ");
		sb2.append(TABLE2_COL_2).append(" integer)");
		CREATE_TABLE_2 = sb2.toString();
		
		// 初始化create table table_3 string
		StringBuilder sb3 = new StringBuilder();
		sb3.append("create table if not exists ").append("table_3").append("(");
		sb3.append(ID).append(" varchar(20) PRIMARY KEY, ");
		sb3.append(TABLE3_COL_1).append(" double, ");
		sb3.append(TABLE3_COL_2).append(" double, ");
		sb3.append(TABLE3_COL_3).append(" float, ");
		sb3.append(TABLE3_COL_4).append(" integer, ");
		sb3.append(TABLE3_COL_5).append(" integer)");
		CREATE_TABLE_3 = sb3.toString();
		
		// 初始化create table table_4 string
		StringBuilder sb4 = new StringBuilder();
		sb4.append("create table if not exists ").append("table_4").append("(");
		sb4.append(ID).append(" varchar(20) PRIMARY KEY, ");
		sb4.append(TABLE4_COL_1).append(" varchar(500), ");
		sb4.append(TABLE4_COL_2).append(" integer)");
		CREATE_TABLE_4 = sb4.toString();
	}
	
	/**
	 * 获取table1 createable语句
	 * @return
	 */
	static String getCreateTable1(){
		return CREATE_TABLE_1;
	}

	/**
	 * 获取table2 createtable 语句
	 * @return
	 */
	static String getCreateTable2(){
		return CREATE_TABLE_2;
	}
	
	private Context context = null;
	public SQLiteDatabase db = null;
	private DatabaseHelper helper = null;
	
	public LocationDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * 数据库开启
	 * @throws SQLException
	 */
	public final void open(){
		// Sets db. Every method below dereferences db, so calling any of them before open() throws
		// NullPointerException.
		helper = new DatabaseHelper(LocationDatabase.this.context);
        db = helper.getWritableDatabase();
	}
	
	/**
	 * 删除表
	 * @param tablename
	 */
	public final void dropTable(String tableName){
		try {
			// Drop, then recreate. Each of the four known names comes back as an empty table with
			// its schema, and any other name is only dropped. The name check ignores case, so
			// TABLE_1 is recreated too.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			if(tableName.equalsIgnoreCase("table_1")){
				db.execSQL(CREATE_TABLE_1);	
			}else if(tableName.equalsIgnoreCase("table_2")){
				db.execSQL(CREATE_TABLE_2);	
			} else if(tableName.equalsIgnoreCase("table_3")){
				db.execSQL(CREATE_TABLE_3);	
			} else if(tableName.equalsIgnoreCase("table_4")){
				db.execSQL(CREATE_TABLE_4);	
			}
		} catch (SQLException e) {
			// A failed statement is only logged, so the caller cannot tell whether the table was
			// dropped or recreated.
			LogUtils.logThrowable(TAG, e);
		}
	}
	
	/**
	 * 插入数据
	 * @param tablename
	 * @param values
	 * @return
	 */
	public final long insert(String tableName,ContentValues values){
		// Returns the new row id, or -1 if the insert fails, since SQLiteDatabase.insert reports
		// errors that way instead of throwing.
		return db.insert(tableName, ID, values);
	}
	
	/**
	 * 更新数据
	 * @param tablename
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public final boolean update(String tableName,ContentValues values,String whereClause, String[] whereArgs){
		// True when at least one row matched; a null whereClause updates every row.
		return db.update(tableName, values, whereClause, whereArgs)>0;
	}
	/**
	 * 删除表中数据
	 * @param tablename
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public final int delete(String tableName,String whereClause, String[] whereArgs){
		// Returns the number of rows removed; a null whereClause removes all rows.
		return db.delete(tableName, whereClause, whereArgs);
	}

	
	/**
	 * query数据
	 * @param tablename
	 * @param selection
	 * @param selectionArgs
	 * @param limit
	 * @return Cursor
	 */
	public final Cursor query(String tableName,String[] colums, String selection, String[] selectionArgs,String sortOrder,int limit){
		String limitStr = null;
		// A zero or negative limit means no LIMIT clause; for example, limit 5 becomes the string
		// "5".
		if(limit > 0){
			limitStr = "" + limit;
		}		
		// The first argument, true, asks for SELECT DISTINCT, so duplicate result rows collapse
		// into one. The caller owns the returned cursor and must close it.
		return 	db.query(true, tableName, colums, selection, selectionArgs, null, null, sortOrder, limitStr);
	}
	
	public final int count(String tableName){
		Cursor cursor = null;
		int count = 0;
		StringBuffer sb = new StringBuffer();
		// Builds "select count(id) from <table>". count(id) skips rows whose id is null.
		sb.append("select count(").append(ID).append(")");
		sb.append(" from ").append(tableName);
		try {
			cursor = db.rawQuery(sb.toString(), null);
			// The count stays 0 when the query yields no row or throws SQLException; the cursor is
			// closed in finally either way.
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
		} catch (SQLException e) {
			LogUtils.logThrowable(TAG, e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;

	}
	
}
