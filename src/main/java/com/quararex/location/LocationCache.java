/*
 * Caches positions in table_3 of a LocationDatabase so that a later scan seeing the same access
 * points or cells can be answered locally. Rows are keyed by Wi-Fi MAC or by a '|'-joined cell
 * identifier. saveData writes the fix of a LocationInfo under up to five Wi-Fi keys, plus either
 * one CDMA key or up to three neighbour-cell keys. findCachedLocation tries the same keys in the
 * same order and returns the first stored row. Each hit or write stamps the row's TABLE3_COL_5
 * with the current time, and once 3000 rows are counted, saving purges rows whose stamp is older
 * than 15 days.
 */
package com.quararex.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quararex.location.log.LogUtils;
import com.quararex.location.CellInfo;
import com.quararex.location.ItemClickListener;
import com.quararex.location.LocationInfo;

/**
 *
 * 运营商位置缓存
 *
 */

public final class LocationCache {
	/**
	 * Shared instance, created on the first getInstance call; later calls reuse it and their
	 * Context is not used.
	 */
	private static LocationCache instance;
	// seconds for one day
	private static final int SECONDS_OF_DAY = 24 * 60 * 60;

	/**
	 * Fifteen days in seconds: 15 × 86,400 = 1,296,000; saveLocation multiplies by 1000 to compare
	 * against millisecond timestamps.
	 */
	private static final int DEFAULT_CACHE_TIMEOUT = SECONDS_OF_DAY * 15; // 15 days

	/**
	 * Cached row count, where -1 means unknown, so saveLocation recounts from the database before
	 * its next size check.
	 */
	private int recordCount = -1;

	private LocationDatabase database;

	/**
	 * Query projection of ID and TABLE3_COL_1 to TABLE3_COL_4; the timestamp column is written but
	 * not read back here.
	 */
	private String[] columns;

	public static LocationCache getInstance(Context context) {
		if (instance == null) {
			instance = new LocationCache(context);
		}
		return instance;
	}

	/**
	 * Inserts or refreshes the row for key. An existing row is overwritten only when its stored
	 * source is greater than or equal to locSource: stored 2 and new 1 updates, while stored 1 and
	 * new 2 leaves the row untouched. Every write stamps TABLE3_COL_5 with the current time in
	 * milliseconds.
	 */
	private void saveLocation(String key, double latitude, double longitude,
			float accuracy, int locSource) {
		if (recordCount == -1) {
			recordCount = getRecordCount();
		}
		// The purge check runs before the write, so the row being saved is not counted yet. After
		// the delete the count is set to -1 so the next call recounts what survived.
		if (recordCount >= 3000) {
			try {
				// The cutoff is now minus 1,296,000,000 ms, and the long cast keeps the product in
				// long arithmetic; rows stamped at or before it are deleted.
				long time = System.currentTimeMillis()
						- (long) DEFAULT_CACHE_TIMEOUT * 1000;
				StringBuffer strWhere = new StringBuffer();
				strWhere.append(LocationDatabase.TABLE3_COL_5).append(" <= ?");
				database.delete("table_3",
						strWhere.toString(),
						new String[] { String.valueOf(time) });
			} catch (Exception e) {
				LogUtils.logThrowable("CacheLocationHandler", e);
			}
			recordCount = -1;
		}
		String strWhere = LocationDatabase.ID + " = ?";
		Cursor cursor = database.query("table_3", columns, strWhere,
				new String[] { key }, null, 0);
		int oldLocSource;
		// A null or empty cursor means no row exists for this key, so the else branch inserts one.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			oldLocSource = cursor.getInt(cursor.getColumnIndex(LocationDatabase.TABLE3_COL_4));
			LogUtils.logDebug("CacheLocationHandler", "saveLocation , oldLocSource : "
					+ oldLocSource
					+ ", source : " + locSource);
			if (oldLocSource >= locSource) {
				ContentValues values = new ContentValues();
				values.put(LocationDatabase.ID, key);
				values.put(LocationDatabase.TABLE3_COL_1, latitude);
				values.put(LocationDatabase.TABLE3_COL_2, longitude);
				values.put(LocationDatabase.TABLE3_COL_3, accuracy);
				values.put(LocationDatabase.TABLE3_COL_4, locSource);
				values.put(LocationDatabase.TABLE3_COL_5,
						System.currentTimeMillis());
				database.update("table_3", values, strWhere,
						new String[] { key });
			}
		} else {
			ContentValues values = new ContentValues();
			values.put(LocationDatabase.ID, key);
			values.put(LocationDatabase.TABLE3_COL_1, latitude);
			values.put(LocationDatabase.TABLE3_COL_2, longitude);
			values.put(LocationDatabase.TABLE3_COL_3, accuracy);
			values.put(LocationDatabase.TABLE3_COL_4, locSource);
			values.put(LocationDatabase.TABLE3_COL_5,
					System.currentTimeMillis());
			database.insert("table_3", values);
			// Only inserts grow the count; updates replace a row in place.
			recordCount++;
			LogUtils.logDebug("CacheLocationHandler",
					"saveLocation , insert Data, key : " + key + "lat : "
							+ latitude + " , lng : " + longitude + " , acc : "
							+ accuracy + " , source : " + locSource);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Returns 0 when counting throws, so a failed count cannot by itself trigger the purge.
	 */
	private int getRecordCount() {
		int db_records;
		try {
			db_records = database.count("table_3");
		} catch (Exception e) {
			LogUtils.logThrowable("CacheLocationHandler", e);
			db_records = 0;
		}
		return db_records;
	}

	/**
	 * Stamps the rows matching strWhere and cellKeyStr with the current time, which keeps rows
	 * that get cache hits newer than the 15-day purge cutoff.
	 */
	private void updateAccessTime(String strWhere, String cellKeyStr) {
		ContentValues values = new ContentValues();
		values.put(LocationDatabase.TABLE3_COL_5,
				System.currentTimeMillis());
		database.update("table_3", values, strWhere,
				new String[] { cellKeyStr });
	}

	/**
	 * read from {@link android.database.Cursor} and return a
	 * {@link com.quararex.location.LocationInfo} info
	 * @param cursor query result, may be null
	 * @return the cached location, or null if the cursor is empty
	 */
	private static LocationInfo readLocation(Cursor cursor) {
		LocationInfo locationInfo = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Double cacheLat = cursor.getDouble(cursor
					.getColumnIndex(LocationDatabase.TABLE3_COL_1));
			Double cacheLng = cursor.getDouble(cursor
					.getColumnIndex(LocationDatabase.TABLE3_COL_2));
			Float cacheAcc = cursor.getFloat(cursor
					.getColumnIndex(LocationDatabase.TABLE3_COL_3));
			locationInfo = new LocationInfo(cacheLat, cacheLng, cacheAcc.floatValue());
		}
		// The cursor is closed whether or not it held data, so callers must not use it afterwards.
		if (cursor != null) {
			cursor.close();
		}
		return locationInfo;
	}

	/**
	 * Opens the database once for the life of the shared instance.
	 */
	private LocationCache(Context context) {
		database = new LocationDatabase(context);
		database.open();
		columns = new String[] { LocationDatabase.ID, LocationDatabase.TABLE3_COL_1,
				LocationDatabase.TABLE3_COL_2, LocationDatabase.TABLE3_COL_3, LocationDatabase.TABLE3_COL_4 };
	}

	/**
	 * Tries Wi-Fi keys first, then cell keys, and returns on the first hit after refreshing that
	 * row's access time. When nothing matches, or locationInfo is null, the result is a new
	 * LocationInfo built from null rather than null itself.
	 */
	public final LocationInfo findCachedLocation(LocationInfo locationInfo) {
		LocationInfo cachedInfo;
		if (locationInfo != null) {

			int wifiCount;
			String strWhere;
			if (locationInfo.wifiList != null) {
				// get the most top 5 wifi .
				wifiCount = 5 > locationInfo.wifiList.size() ? locationInfo.wifiList
						.size() : 5;
				// Checks the first min(5, size) entries in list order: 8 scanned networks give 5
				// lookups, and 2 give 2.
				for (int i = 0; i < wifiCount; i++) {
					ItemClickListener wifi = (ItemClickListener) locationInfo.wifiList.get(i);
					strWhere = LocationDatabase.ID + " = ?";
					Cursor cursor = database.query("table_3", columns, strWhere,
							new String[] { wifi.mac }, null, 1);
					cachedInfo = readLocation(cursor);
					if (cachedInfo != null) {
						LogUtils.logWarning("CacheLocationHandler",
								"wifi data hit cache :" + cachedInfo);
						updateAccessTime(strWhere, wifi.mac);
						return cachedInfo;
					}
				}
			}

			CellInfo currentCell = locationInfo.cellInfo;
			if (currentCell != null) {
				strWhere = LocationDatabase.ID + " = ?";
				// type 2 is a CDMA cell
				if (currentCell.type == 2) {
					// The CDMA key joins cid, lac, sid, nid and bid with '|', so 1, 2, 3, 4 and 5
					// give "1|2|3|4|5"; saveData builds the identical string.
					StringBuilder cellKey = new StringBuilder();
					cellKey.append(currentCell.cid).append("|");
					cellKey.append(currentCell.lac).append("|");
					cellKey.append(currentCell.sid).append("|");
					cellKey.append(currentCell.nid).append("|");
					cellKey.append(currentCell.bid);
					Cursor cursor = database.query("table_3", columns, strWhere,
							new String[] { cellKey.toString() }, null, 1);
					cachedInfo = readLocation(cursor);
					if (cachedInfo != null) {
						LogUtils.logWarning("CacheLocationHandler",
								"cdma data hit cache :" + cachedInfo);
						updateAccessTime(strWhere, cellKey.toString());
						return cachedInfo;
					}
				} else if (locationInfo.cellList != null) {
					// For other cell types, up to three entries from cellList are tried, keyed
					// cid|lac|mcc|mnc. currentCell is only checked for null on this path.
					wifiCount = locationInfo.cellList.size() > 3 ? 3
							: locationInfo.cellList.size();
					for (int i = 0; i < wifiCount; i++) {
						CellInfo cell = (CellInfo) locationInfo.cellList.get(i);
						StringBuilder cellKey = new StringBuilder();
						cellKey.append(cell.cid).append("|");
						cellKey.append(cell.lac).append("|");
						cellKey.append(cell.mcc).append("|");
						cellKey.append(cell.mnc);
						Cursor cursor = database.query("table_3", columns,
								strWhere, new String[] { cellKey.toString() }, null,
								1);
						cachedInfo = readLocation(cursor);
						if (cachedInfo != null) {
							LogUtils.logWarning("CacheLocationHandler",
									"GSM data hit cache :" + cachedInfo);
							updateAccessTime(strWhere, cellKey.toString());
							return cachedInfo;
						}
					}
				}
			}
		}
		return new LocationInfo(null);
	}

	/**
	 * Stores the same latitude, longitude, accuracy and source under every key findCachedLocation
	 * would try, so one fix can be found again through any access point or cell seen with it.
	 */
	public final void saveData(LocationInfo locationInfo) {
		if (locationInfo != null) {

			int wifiCount;
			if (locationInfo.wifiList != null) {
				// get the most top 5 wifi .
				wifiCount = 5 > locationInfo.wifiList.size() ? locationInfo.wifiList
						.size() : 5;
				for (int i = 0; i < wifiCount; i++) {
					ItemClickListener wifi = (ItemClickListener) locationInfo.wifiList.get(i);
					saveLocation(wifi.mac,
							Double.valueOf(locationInfo.latitude).doubleValue(),
							Double.valueOf(locationInfo.longitude).doubleValue(),
							Float.valueOf(locationInfo.accuracy).floatValue(),
							locationInfo.source);
				}
			}

			CellInfo currentCell = locationInfo.cellInfo;
			if (currentCell != null) {
				// type 2 is a CDMA cell
				if (currentCell.type == 2) {
					LogUtils.logDebug("CacheLocationHandler",
							"saveData , " + currentCell);
					StringBuilder cellKey = new StringBuilder();
					cellKey.append(currentCell.cid).append("|");
					cellKey.append(currentCell.lac).append("|");
					cellKey.append(currentCell.sid).append("|");
					cellKey.append(currentCell.nid).append("|");
					cellKey.append(currentCell.bid);
					saveLocation(cellKey.toString(),
							Double.valueOf(locationInfo.latitude).doubleValue(),
							Double.valueOf(locationInfo.longitude).doubleValue(),
							Float.valueOf(locationInfo.accuracy).floatValue(),
							locationInfo.source);
				} else if (locationInfo.cellList != null) {
					// The cap of three and the key format match the lookup path; if they differed,
					// saved rows could not be found again.
					wifiCount = 3 > locationInfo.cellList.size() ? locationInfo.cellList
							.size() : 3;
					for (int i = 0; i < wifiCount; i++) {
						CellInfo cell = (CellInfo) locationInfo.cellList.get(i);
						LogUtils.logDebug("CacheLocationHandler",
								"saveData , " + cell);
						StringBuilder cellKey = new StringBuilder();
						cellKey.append(cell.cid).append("|");
						cellKey.append(cell.lac).append("|");
						cellKey.append(cell.mcc).append("|");
						cellKey.append(cell.mnc);
						saveLocation(cellKey.toString(),
								Double.valueOf(locationInfo.latitude).doubleValue(),
								Double.valueOf(locationInfo.longitude).doubleValue(),
								Float.valueOf(locationInfo.accuracy).floatValue(),
								locationInfo.source);
					}
				}
			}
		}
	}
}
