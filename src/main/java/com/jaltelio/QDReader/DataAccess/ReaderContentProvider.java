package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The provider behind ReaderDataAccess, at content://<package>/. The first path segment names a
 * table (setting, book, category, user, bookmark, txtchapter, praise, message, autobuy,
 * buyedchapterlist, searchkey, networktraffic, mm_iap, scan_record, shake_record) or, for
 * delete, a command: execsql runs the selection as a statement, beginTransaction,
 * setTransactionSuccessful and endTransaction wrap a batch, closedb closes the database.
 */
public final class ReaderContentProvider extends ContentProvider
{
    private static final String DATABASE_NAME = "QDReader.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper helper;

    private static final class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("create table if not exists setting (Key text primary key, Value text);");
            db.execSQL("create table if not exists book (BookId integer primary key autoincrement, QDBookId integer, BookName text, FilePath text, Cover text, Type text, Position integer, Position2 integer, Position3 integer, LastReadTime integer, LastReadChapter text, ReadPercent float, FileSize integer, CategoryId integer, Author text, QDUserId integer, Status integer, BookStatus text, IsGeneratedChapter integer, LastChapterId integer, LocalLastChapterId integer, LocalLastChapterName text, LocalLastChapterTime integer, LocalLastVipChapterId integer, LocalLastVipChapterName text, LocalLastVipChapterTime integer, UpdateNotify integer, UnReadChapter integer, SignStatus text, IscanPraise integer, EnableBookUnitLease integer, EnableBookUnitBuy integer, LastRentExpiredTime integer, UnBuyUnit integer, BookNamePinyin text, AuthorPinyin text);");
            db.execSQL("create table if not exists category (Id integer primary key autoincrement, Name text, CreateTime integer, Expand integer, ShowOrder integer);");
            db.execSQL("create table if not exists user (QDUserId integer primary key, UserToken text, CmfuToken text, SinaToken text, TencentToken text, SinaOverdueTime integer, TencentOverdueTime integer, CategoryName text);");
            db.execSQL("create table if not exists bookmark (Id integer primary key autoincrement, BookId integer, CreateTime integer, Description text, Position integer, Position2 integer, ReadPercent float);");
            db.execSQL("create table if not exists txtchapter (ChapterId integer primary key autoincrement, BookId integer, ChapterName text, Position integer);");
            db.execSQL("create table if not exists praise (Id integer primary key autoincrement, QDUserId integer, QDBookId integer, ChapterId integer, Status integer, CreateTime integer);");
            db.execSQL("create table if not exists message (NotifyId integer primary key, Message text, Key text, Value text, Type integer, CreateTime integer);");
            db.execSQL("create table if not exists autobuy (qdbookid integer primary key, isautobuy integer);");
            db.execSQL("create table if not exists buyedchapterlist (qdbookid integer, content text, time integer, qduserId integer);");
            db.execSQL("create table if not exists searchkey (keyword text primary key);");
            db.execSQL("create table if not exists networktraffic (CreateDate text primary key, Send integer default 0, Recv integer default 0, SendWifi integer default 0, RecvWifi integer default 0);");
            db.execSQL("create table if not exists mm_iap (Id integer primary key autoincrement, OrderId text, Paycode text, LeftTime text, OrderTime text, TradeId text, MobileCharge integer, Status integer);");
            db.execSQL("create table if not exists scan_record (QdBookId integer primary key, BookName text, Author text, CategoryName text, SubCategoryName text, IsVIP integer, ScanTime integer);");
            db.execSQL("create table if not exists shake_record (QdBookId integer primary key, BookName text, AuthorName text, CategoryName text, RecommendReason text, BookStatus text, ScanTime integer);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate()
    {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    // The table (or command) is the path after the authority; query paths may carry an order
    // and limit clause after the table name, e.g. "shake_record order by ScanTime DESC limit 20".
    private static String tableOf(Uri uri)
    {
        String path = uri.getPath();
        if (path == null)
            return "";
        while (path.startsWith("/"))
            path = path.substring(1);
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String table = tableOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (table.indexOf(' ') > 0)
        {
            int split = table.indexOf(' ');
            String name = table.substring(0, split);
            String tail = table.substring(split + 1);
            StringBuilder sql = new StringBuilder("select * from ").append(name);
            if (selection != null && selection.length() > 0)
                sql.append(" where ").append(selection);
            sql.append(' ').append(tail);
            return db.rawQuery(sql.toString(), selectionArgs);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri)
    {
        return "vnd.android.cursor.dir/" + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String table = tableOf(uri);
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0)
            return null;
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String table = tableOf(uri);
        if (table.equals("execsql"))
        {
            if (selection == null || selection.length() == 0)
                return 0;
            helper.getWritableDatabase().execSQL(selection);
            return 1;
        }
        if (table.equals("beginTransaction"))
        {
            helper.getWritableDatabase().beginTransaction();
            return 0;
        }
        if (table.equals("setTransactionSuccessful"))
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.inTransaction())
                db.setTransactionSuccessful();
            return 0;
        }
        if (table.equals("endTransaction"))
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.inTransaction())
                db.endTransaction();
            return 0;
        }
        if (table.equals("closedb"))
        {
            helper.close();
            return 0;
        }
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String table = tableOf(uri);
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
