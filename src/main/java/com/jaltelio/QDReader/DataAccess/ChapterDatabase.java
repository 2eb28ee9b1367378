/*
 * Keeps one SQLite file per book and directory and reads and writes its chapter list, chapter
 * text, encrypted-looking VIP content blobs, volumes and units. Callers get an instance from
 * getInstance, which caches one object per book and directory pair and creates or migrates the
 * file on first use. The constructor builds the full version 7 schema for a new or near-empty
 * file, and openDatabase upgrades older files step by step. Each access method reopens the
 * connection if it was closed. Writes run under the instance lock, while reads take the lock only
 * to reopen.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.model.ChapterLite;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.support.ByteUtils;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChapterDatabase {
	/**
	 * Cache of open instances keyed by bookId + "_" + filedirId, so book 123 in directory 5 is
	 * stored under "123_5".
	 */
	private static Map instances = Collections.synchronizedMap(new HashMap());
	private SQLiteDatabase database;
	private File dbFile;
	/**
	 * Guards opening the connection and every write; reads take it only when they must reopen.
	 */
	private Object lock = new Object();

	// Opens the database and upgrades older schemas to version 7.
	private void openDatabase() {
		if (database == null) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			int dbversion = database.getVersion();
			if (dbversion != 7) {
				// Version 0 is what SQLite reports for a file whose version was never set.
				if (dbversion <= 0) {
					try {
						database.execSQL("ALTER TABLE chapter ADD COLUMN Price integer");
						database.execSQL("ALTER TABLE chapter ADD COLUMN UpdateTime integer");
						database.execSQL("ALTER TABLE chapter ADD COLUMN WordsCount integer");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dbversion <= 1) {
					try {
						database.execSQL("ALTER TABLE chapter ADD COLUMN VolumeCode text");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Versions 2 and 3 skip the earlier blocks and only gain the volume table here and
				// the later additions below.
				if (dbversion <= 3) {
					try {
						database.execSQL("create table volume (VolumeCode text primary key, VolumeName text);");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dbversion <= 4) {
					// These three statements share one try, so they stop at the first one that
					// throws.
					try {
						database.execSQL("ALTER TABLE chapter ADD COLUMN UnitId integer");
						database.execSQL("ALTER TABLE vipchaptercontent ADD COLUMN ExpiredTime BLOB");
						database.execSQL("create table unit (UnitId integer primary key, WordsCount integer,UnitName text);");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dbversion <= 5) {
					try {
						database.execSQL("ALTER TABLE chapter ADD COLUMN ExpiredTime integer");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dbversion <= 6) {
					try {
						database.execSQL("ALTER TABLE chapter ADD COLUMN PraiseCount integer");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (dbversion != 7) {
					try {
						database.setVersion(7);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (!database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
	}

	/**
	 * Synchronized so two callers cannot both miss the cache and build two objects for the same
	 * key. The path is built by plain concatenation: getDataPath() + 5 + "/" + 123 + ".qd" for
	 * book 123 in directory 5.
	 */
	public static synchronized ChapterDatabase getInstance(BaseApplication context, int bookId, long filedirId) {
		if (!instances.containsKey(bookId + "_" + filedirId)) {
			File dirFile = new File(context.getHelper().getDataPath() + filedirId);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			String file = context.getHelper().getDataPath() + filedirId + "/" + bookId + ".qd";
			File dbFile = new File(file);
			// A file that sits directly under the data path is renamed into the directory, so
			// existing data for that book is kept.
			if (!dbFile.exists()) {
				// Move a database file from the data root into the per-directory folder
				File oldFile = new File(context.getHelper().getDataPath() + bookId + ".qd");
				if (oldFile.exists()) {
					oldFile.renameTo(dbFile);
				}
			}
			
			instances.put(bookId + "_" + filedirId, new ChapterDatabase(file));
		}

		return (ChapterDatabase) instances.get(bookId + "_" + filedirId);
	}

	/**
	 * Closes every cached connection and empties the cache, so the next getInstance call builds a
	 * fresh object.
	 */
	public static void closeAll() {
		Iterator it = instances.keySet().iterator();
		while (it.hasNext()) {
			((ChapterDatabase) instances.get(it.next())).close();
		}
		instances.clear();
	}

	/**
	 * Closes the connection and drops it from the cache, so a later getInstance reopens the file.
	 */
	public static void removeInstance(int bookId, long fileDirId) {
		if (instances.containsKey(bookId + "_" + fileDirId)) {
			((ChapterDatabase) instances.get(bookId + "_" + fileDirId)).close();
			instances.remove(bookId + "_" + fileDirId);
			String message = "RemoveDBInstance找到了key:" + bookId + "_" + fileDirId;
		}else{
			String message = "RemoveDBInstance没找到key:" + bookId + "_" + fileDirId;
		}
	}

	private ChapterDatabase(String file) {
		synchronized (lock) {
			dbFile = new File(file);
			// A missing file, or one of 10 bytes or less, is treated as having no tables and gets
			// the whole schema directly at version 7. Because of that, openDatabase then sees
			// version 7 and skips the upgrade path.
			if (!dbFile.exists() || dbFile.length() <= 10) {
				if (!dbFile.exists()) {
					try {
						dbFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
					database.execSQL("create table chapter (ChapterId integer primary key, ChapterName text, IsVip integer,IsDownloaded integer,Price integer,UpdateTime integer,WordsCount integer,VolumeCode text,UnitId integer,ExpiredTime integer,PraiseCount integer,ExtInt1 integer,ExtInt2 integer,ExtString1 text,ExtString2 text,ExtFloat1 float);");
					database.execSQL("create table chaptercontent (ChapterId integer primary key, Content text);");
					database.execSQL("create table vipchaptercontent (ChapterId integer primary key, Content BLOB,UserId integer,ExpiredTime BLOB);");
					database.execSQL("create table volume (VolumeCode text primary key, VolumeName text);");
					database.execSQL("create table unit (UnitId integer primary key, WordsCount integer,UnitName text);");
					database.setVersion(7);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// For a file that was just built, database is already open here, so this call does
			// nothing. For an existing file, it opens the file and runs any needed upgrades.
			openDatabase();
		}
	}

	/**
	 * Pairs with beginTransaction and setTransactionSuccessful. Ending without a successful mark
	 * rolls back what was written since the begin.
	 */
	public final void endTransaction() {
		try {
			database.endTransaction();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ChapterId is the primary key, so at most one row matches. The method returns null when there
	 * is no row or the query throws.
	 */
	public final byte[] getVipChapterContent(int chapterId) {
		byte[] content = null;
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		Cursor cursor = null;
		try {
			cursor = database.query("vipchaptercontent", new String[] { "Content" }, "ChapterId=" + chapterId, null, null, null, null);
			while (cursor.moveToNext()) {
				content = cursor.getBlob(cursor.getColumnIndex("Content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return content;
	}
	
	/**
	 * Reuses ChapterLite as the unit record: chapterId holds UnitId, chapterName holds UnitName,
	 * and chapterIndex holds WordsCount, matching what replaceUnits writes.
	 */
	public final ArrayList getUnits() {
		if (!database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		ArrayList list = new ArrayList();
		String Where = null;
		Cursor cursor = null;
		try {
			cursor = database.query("unit", null, Where, null, null, null, null);

			while (cursor.moveToNext()) {
				ChapterLite unit = new ChapterLite();
				unit.chapterId = cursor.getLong(cursor.getColumnIndex("UnitId"));
				unit.chapterName = cursor.getString(cursor.getColumnIndex("UnitName"));
				unit.chapterIndex = cursor.getInt(cursor.getColumnIndex("WordsCount"));

				list.add(unit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	/**
	 * Returns 0 when the chapter has no VIP row or its ExpiredTime blob is null. Otherwise the
	 * stored bytes are turned into a long by ByteUtils.bytesToLong.
	 */
	public final long getVipExpiredTime(int chapterId) {
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		byte[] data = null;
		Cursor cursor = null;
		try {
			cursor = database.query("vipchaptercontent", new String[] { "ExpiredTime" }, "ChapterId=" + chapterId, null, null, null, null);
			while (cursor.moveToNext()) {
				data = cursor.getBlob(cursor.getColumnIndex("ExpiredTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (data == null)
			return 0;
		else
			return ByteUtils.bytesToLong(data);
	}

	/**
	 * Only marks success when a transaction is active, so calling it without beginTransaction does
	 * nothing.
	 */
	public final void setTransactionSuccessful() {
		if (database.inTransaction()) {
			database.setTransactionSuccessful();
		}
	}

	/**
	 * All rows go in one transaction. replace inserts a row, or overwrites the existing row with
	 * the same ChapterId. If any row throws, success is never marked and endTransaction rolls back
	 * the whole batch.
	 */
	public final void replaceChapters(ArrayList list) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			try {
				database.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					ContentValues cv = ((ChapterItem) list.get(i)).toContentValues();
					database.replace("chapter", null, cv);
				}
				database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rows come back sorted ascending by IsVip, then VolumeCode, then ChapterId. If reading fails
	 * midway, the rows built so far are still returned.
	 */
	public final ArrayList getChapters() {
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		ArrayList list = new ArrayList();
		String Where = null;
		Cursor cursor = null;
		try {
			// A null selection reads every chapter row.
			cursor = database.query("chapter", null, Where, null, null, null, "IsVip,VolumeCode,ChapterId");

			while (cursor.moveToNext()) {
				ChapterItem item = new ChapterItem();
				item.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				item.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
				item.isDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
				item.isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
				item.price = cursor.getInt(cursor.getColumnIndex("Price"));
				item.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
				item.wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
				item.volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
				item.unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
				item.expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
				item.praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	public final void close() {
		if (database != null)
			database.close();
	}

	/**
	 * Reads the same rows as getChapters, but keyed by the int chapterId boxed to Integer, so
	 * lookups must use Integer keys. The sort order has no effect on the HashMap.
	 */
	public final HashMap getChapterMap() {
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		HashMap map = new HashMap();
		String Where = null;
		Cursor cursor = null;
		try {
			cursor = database.query("chapter", null, Where, null, null, null, "IsVip,VolumeCode,ChapterId");

			while (cursor.moveToNext()) {
				ChapterItem item = new ChapterItem();
				item.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				item.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
				item.isDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
				item.isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
				item.price = cursor.getInt(cursor.getColumnIndex("Price"));
				item.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
				item.wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
				item.volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
				item.unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
				item.expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
				item.praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));

				map.put(item.chapterId, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return map;
	}

	/**
	 * Finds the earliest expiry still in the future. For example, with the current time at 1000
	 * and ExpiredTime values 500, 1500 and 3000, the result is 1500.
	 */
	public final long getNextExpiredTime() {
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		long expiredTime = 0;
		Cursor cursor = null;
		try {
			// min over no matching rows still yields one row holding NULL, and getLong reads that
			// as 0, so 0 means nothing expires later.
			cursor = database.rawQuery("select min(ExpiredTime) from chapter where ExpiredTime > " + System.currentTimeMillis(), null);

			while (cursor.moveToNext()) {
				expiredTime = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return expiredTime;
	}

	/**
	 * Returns the plain text stored for the chapter, or null when no row exists or the query
	 * throws.
	 */
	public final String getChapterContent(int chapterId) {
		String content = null;
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}
		Cursor cursor = null;
		try {
			cursor = database.query("chaptercontent", new String[] { "Content" }, "ChapterId=" + chapterId, null, null, null, null);
			while (cursor.moveToNext()) {
				content = cursor.getString(cursor.getColumnIndex("Content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return content;
	}

	/**
	 * Starts a transaction only if none is active, so repeated calls do not nest. The bulk replace
	 * methods start their own transaction inside one opened here.
	 */
	public final void beginTransaction() {
		if (!database.inTransaction()) {
			database.beginTransaction();
		}
	}

	/**
	 * Writes each ChapterLite back using the field mapping that getUnits reads, all in one
	 * transaction that rolls back if any row throws.
	 */
	public final void replaceUnits(ArrayList list) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			try {
				database.beginTransaction();
				for (int i = 0; i < list.size(); i++) {

					ChapterLite unit = ((ChapterLite) list.get(i));

					ContentValues value = new ContentValues();
					value.put("UnitId", unit.chapterId);
					value.put("WordsCount", unit.chapterIndex);
					value.put("UnitName", unit.chapterName);
					database.replace("unit", null, value);
				}
				database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null when no unit has this id.
	 */
	public final ChapterLite getUnit(long unitId) {
		if (!database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}

		ChapterLite unit = null;
		Cursor cursor = null;
		try {
			cursor = database.query("unit", null, "UnitId=" + unitId, null, null, null, null);

			while (cursor.moveToNext()) {
				unit = new ChapterLite();
				unit.chapterId = cursor.getLong(cursor.getColumnIndex("UnitId"));
				unit.chapterName = cursor.getString(cursor.getColumnIndex("UnitName"));
				unit.chapterIndex = cursor.getInt(cursor.getColumnIndex("WordsCount"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return unit;
	}

	/**
	 * Reads only the first matching row. Column names in SQLite ignore case, so "chapterid"
	 * matches ChapterId. A query error returns null rather than a half-filled item.
	 */
	public final ChapterItem getChapter(int chapterId) {
		if (database == null || !database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}

		ChapterItem item = null;
		Cursor cursor = null;
		try {
			cursor = database.query("chapter", null, "chapterid=" + chapterId, null, null, null, null);

			if (cursor.moveToNext()) {
				item = new ChapterItem();
				item.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				item.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
				item.isDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
				item.isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
				item.price = cursor.getInt(cursor.getColumnIndex("Price"));
				item.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
				item.wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
				item.volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
				item.unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
				item.expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
				item.praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return item;
	}

	/**
	 * Changes only IsDownloaded and ExpiredTime. If no chapter row has this id, nothing changes,
	 * and exceptions from execSQL reach the caller.
	 */
	public final void updateChapterDownload(int chapterId, int isDownloaded, long expiredTime) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			database.execSQL("Update chapter set IsDownloaded=" + isDownloaded + "," + "ExpiredTime=" + expiredTime + " where ChapterId=" + chapterId);
		}
	}

	/**
	 * replace overwrites any earlier text stored for the same ChapterId.
	 */
	public final void saveChapterContent(int chapterId, String content) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			ContentValues value = new ContentValues();
			value.put("ChapterId", chapterId);
			value.put("Content", content);
			database.replace("chaptercontent", null, value);
		}
	}

	/**
	 * replace deletes the conflicting row and inserts a new one, so UserId, which is not set here,
	 * becomes NULL for this chapter.
	 */
	public final void saveVipChapterContent(int chapterId, byte[] content, byte[] expiredTimeByte) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			ContentValues value = new ContentValues();
			value.put("ChapterId", chapterId);
			value.put("Content", content);
			value.put("ExpiredTime", expiredTimeByte);
			database.replace("vipchaptercontent", null, value);
		}
	}

	/**
	 * Inserts the chapter or overwrites the stored row with the same ChapterId, using the columns
	 * that toContentValues supplies.
	 */
	public final void saveChapter(ChapterItem item) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			database.replace("chapter", null, item.toContentValues());
		}
	}

	/**
	 * ShareInfo is reused as the volume record: description holds VolumeCode and title holds
	 * VolumeName. The whole list is written in one transaction.
	 */
	public final void replaceVolumes(ArrayList list) {
		synchronized (lock) {
			if (database == null || !database.isOpen()) {
				openDatabase();
			}
			try {
				database.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					ShareInfo volume = (ShareInfo) list.get(i);

					ContentValues value = new ContentValues();
					value.put("VolumeCode", volume.description);
					value.put("VolumeName", volume.title);
					database.replace("volume", null, value);
				}
				database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads volumes back with the same ShareInfo field mapping that replaceVolumes writes.
	 */
	public final ArrayList getVolumes() {
		if (!database.isOpen()) {
			synchronized (lock) {
				openDatabase();
			}
		}

		ArrayList list = new ArrayList();
		String Where = null;
		Cursor cursor = null;
		try {
			cursor = database.query("volume", null, Where, null, null, null, null);

			while (cursor.moveToNext()) {
				ShareInfo volume = new ShareInfo();
				volume.description = cursor.getString(cursor.getColumnIndex("VolumeCode"));
				volume.title = cursor.getString(cursor.getColumnIndex("VolumeName"));

				list.add(volume);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	/**
	 * Closes a connection that is still open when the object is collected, for instances dropped
	 * without close.
	 */
	@Override
	protected final void finalize() throws Throwable {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
		super.finalize();
	}
}
