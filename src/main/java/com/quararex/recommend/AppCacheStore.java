package com.quararex.recommend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK's cache database: the recommended apps (one JSON row per package), the values the list
 * page stored, and the download list.
 */
public final class AppCacheStore extends SQLiteOpenHelper {

	private static final String DB_NAME = "recommend_cache.db";
	private static final int DB_VERSION = 1;

	private SQLiteDatabase db;

	public AppCacheStore(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		db = getWritableDatabase();
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL("create table if not exists apps (package varchar(200) primary key, data text)");
		database.execSQL("create table if not exists records (key varchar(200) primary key, value text, expire integer)");
		database.execSQL("create table if not exists downloads (package varchar(200) primary key, data text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("drop table if exists apps");
		database.execSQL("drop table if exists records");
		database.execSQL("drop table if exists downloads");
		onCreate(database);
	}

	public final boolean isAvailable() {
		return db != null && db.isOpen();
	}

	@Override
	public final synchronized void close() {
		super.close();
		db = null;
	}

	private static JSONObject toJson(AppInfo info) throws Exception {
		JSONObject json = new JSONObject();
		json.put("packageName", info.packageName);
		json.put("label", info.label);
		json.put("appName", info.appName);
		json.put("description", info.description);
		json.put("extraInfo", info.extraInfo);
		json.put("signature", info.signature);
		json.put("downloadUrl", info.downloadUrl);
		json.put("md5", info.md5);
		json.put("versionName", info.versionName);
		json.put("versionCode", info.versionCode);
		json.put("channel", info.channel);
		json.put("iconUrl", info.iconUrl);
		json.put("installStatus", info.installStatus);
		json.put("sortOrder", info.sortOrder);
		json.put("priority", info.priority);
		json.put("status", info.status);
		json.put("enabled", info.enabled);
		json.put("installed", info.installed);
		json.put("needUpload", info.needUpload);
		json.put("timestamp", info.timestamp);
		json.put("cacheTime", info.cacheTime);
		json.put("cached", info.cached);
		json.put("needsUpdate", info.needsUpdate);
		json.put("isNew", info.isNew);
		json.put("mode", info.mode);
		return json;
	}

	private static AppInfo fromJson(JSONObject json) {
		AppInfo info = new AppInfo();
		info.packageName = json.optString("packageName", null);
		info.label = json.optString("label", null);
		info.appName = json.optString("appName", null);
		info.description = json.optString("description", null);
		info.extraInfo = json.optString("extraInfo", null);
		info.signature = json.optString("signature", null);
		info.downloadUrl = json.optString("downloadUrl", null);
		info.md5 = json.optString("md5", null);
		info.versionName = json.optString("versionName", null);
		info.versionCode = json.optInt("versionCode");
		info.channel = json.optString("channel", null);
		info.iconUrl = json.optString("iconUrl", null);
		info.installStatus = json.optInt("installStatus");
		info.sortOrder = json.optInt("sortOrder");
		info.priority = json.optInt("priority", 3);
		info.status = json.optInt("status", 3);
		info.enabled = json.optBoolean("enabled", true);
		info.installed = json.optBoolean("installed");
		info.needUpload = json.optBoolean("needUpload", true);
		info.timestamp = json.optLong("timestamp");
		info.cacheTime = json.optLong("cacheTime");
		info.cached = json.optBoolean("cached");
		info.needsUpdate = json.optBoolean("needsUpdate");
		info.isNew = json.optBoolean("isNew");
		info.mode = json.optInt("mode");
		return info;
	}

	public final synchronized void saveAppInfo(AppInfo info) {
		if (!isAvailable() || info == null || info.packageName == null) {
			return;
		}
		try {
			if (info.cacheTime == 0) {
				info.cacheTime = System.currentTimeMillis();
			}
			ContentValues values = new ContentValues();
			values.put("package", info.packageName);
			values.put("data", toJson(info).toString());
			db.replace("apps", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized AppInfoList getAppInfoList() {
		AppInfoList list = new AppInfoList();
		if (!isAvailable()) {
			return list;
		}
		Cursor cursor = db.query("apps", new String[] { "data" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				try {
					list.getList().add(fromJson(new JSONObject(cursor.getString(0))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public final synchronized ArrayList getPackageNames() {
		ArrayList names = new ArrayList();
		if (!isAvailable()) {
			return names;
		}
		Cursor cursor = db.query("apps", new String[] { "package" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return names;
	}

	public final synchronized void removePackage(String packageName) {
		if (isAvailable() && packageName != null) {
			db.delete("apps", "package = ?", new String[] { packageName });
		}
	}

	public final synchronized AppRecord getRecord(String key) {
		if (!isAvailable() || key == null) {
			return null;
		}
		Cursor cursor = db.query("records", new String[] { "key", "value", "expire" }, "key = ?", new String[] { key },
				null, null, null);
		try {
			if (cursor.moveToFirst()) {
				AppRecord record = new AppRecord();
				record.key = cursor.getString(0);
				record.value = cursor.getString(1);
				record.expireTime = cursor.getLong(2);
				return record;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	public final synchronized void saveRecord(AppRecord record) {
		if (!isAvailable() || record == null || record.key == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("key", record.key);
		values.put("value", record.value);
		values.put("expire", record.expireTime);
		db.replace("records", null, values);
	}

	public final synchronized void saveDownloadTask(DownloadTask2 task) {
		if (!isAvailable() || task == null || task.packageName == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("packageName", task.packageName);
			json.put("apkUrl", task.apkUrl);
			json.put("title", task.title);
			json.put("defaultTitle", task.defaultTitle);
			json.put("fileName", task.fileName);
			json.put("filePath", task.filePath);
			json.put("status", task.status);
			json.put("totalBytes", task.totalBytes);
			json.put("downloadedBytes", task.downloadedBytes);
			json.put("versionCode", task.versionCode);
			json.put("lastModified", task.lastModified);
			ContentValues values = new ContentValues();
			values.put("package", task.packageName);
			values.put("data", json.toString());
			db.replace("downloads", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void removeDownloadTask(String packageName) {
		if (isAvailable() && packageName != null) {
			db.delete("downloads", "package = ?", new String[] { packageName });
		}
	}

	/**
	 * The stored download list. Tasks that were running when the process ended come back paused.
	 */
	public final synchronized DownloadManager loadDownloadManager() {
		DownloadManager manager = new DownloadManager();
		if (!isAvailable()) {
			return manager;
		}
		Cursor cursor = db.query("downloads", new String[] { "data" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				try {
					JSONObject json = new JSONObject(cursor.getString(0));
					DownloadTask2 task = new DownloadTask2();
					task.packageName = json.optString("packageName", "");
					task.apkUrl = json.optString("apkUrl", null);
					task.title = json.optString("title", "");
					task.defaultTitle = json.optString("defaultTitle", "");
					task.fileName = json.optString("fileName", "");
					task.filePath = json.optString("filePath", null);
					task.status = json.optInt("status", DownloadTask2.QUEUEING);
					if (task.status == DownloadTask2.DOWNLOADING) {
						task.status = DownloadTask2.PAUSED;
					}
					task.totalBytes = json.optLong("totalBytes");
					task.downloadedBytes = json.optLong("downloadedBytes");
					task.versionCode = json.optInt("versionCode");
					task.lastModified = json.optLong("lastModified");
					manager.addTask(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return manager;
	}
}
