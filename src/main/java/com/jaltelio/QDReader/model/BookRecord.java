/*
 * Holds the reading-state row for one book: ids, file path, cover, reading positions, last-read
 * chapter and time, chapter-update markers, purchase and lease flags. toContentValues turns it
 * into Android ContentValues whose keys are the column names. position3 starts at 1 and
 * updateNotify at 0; every other field keeps the Java default until set.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

public final class BookRecord {
	public int    bookId;
	public int    qdBookId;
	public String filePath;
	public String bookName;
	public int    position3 = 1;
	public int   localLastChapterId;
	public int    unReadChapter;
	public String lastReadChapter;
	public long   lastReadTime;
	public long localLastChapterTime;
	public long   qdUserId;
	public int    position;
	public int    position2;
	public float  readPercent;
	public int    updateNotify = 0;
	public int lastChapterId;
	public String bookStatus;
	public long localLastVipChapterTime;
	public String cover;
	public String type;
	public String author;
	public int status;
	public int iscanPraise;
	public String localLastChapterName;
	public long lastRentExpiredTime;
	public int categoryId;
	public String signStatus;
	public String remark;
	public String localLastVipChapterName;
	public long   fileSize;
	public int localLastVipChapterId;
	public int isGeneratedChapter;
	public int enableBookUnitLease;
	public int enableBookUnitBuy;
	public int unBuyUnit;
	public String extra;

	/**
	 * Copies each field under its column name, boxing numbers. Null strings are stored as null
	 * values. The remark and extra fields are not put into the result, so a caller writing this
	 * map sets neither column from this object.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("BookId", Integer.valueOf(this.bookId));
		values.put("QDBookId", Integer.valueOf(this.qdBookId));
		values.put("BookName", this.bookName);
		values.put("FilePath", this.filePath);
		values.put("Cover", this.cover);
		values.put("Type", this.type);
		values.put("Position", Integer.valueOf(this.position));
		values.put("Position2", Integer.valueOf(this.position2));
		values.put("Position3", Integer.valueOf(this.position3));
		values.put("LastReadTime", Long.valueOf(this.lastReadTime));
		values.put("LastReadChapter", this.lastReadChapter);
		values.put("ReadPercent", Float.valueOf(this.readPercent));
		values.put("FileSize", Long.valueOf(this.fileSize));
		values.put("CategoryId", Integer.valueOf(this.categoryId));
		values.put("Author", this.author);
		values.put("QDUserId", Long.valueOf(this.qdUserId));
		values.put("Status", Integer.valueOf(this.status));
		values.put("BookStatus", this.bookStatus);
		values.put("IsGeneratedChapter", Integer.valueOf(this.isGeneratedChapter));
		values.put("LastChapterId", Integer.valueOf(this.lastChapterId));
		values.put("LocalLastChapterId", Integer.valueOf(this.localLastChapterId));
		values.put("LocalLastChapterName", this.localLastChapterName);
		values.put("LocalLastChapterTime", Long.valueOf(this.localLastChapterTime));
		values.put("LocalLastVipChapterId", Integer.valueOf(this.localLastVipChapterId));
		values.put("LocalLastVipChapterName", this.localLastVipChapterName);
		values.put("LocalLastVipChapterTime", Long.valueOf(this.localLastVipChapterTime));
		values.put("UpdateNotify", Integer.valueOf(this.updateNotify));
		values.put("UnReadChapter", Integer.valueOf(this.unReadChapter));
		values.put("SignStatus", this.signStatus);
		values.put("IscanPraise", Integer.valueOf(this.iscanPraise));
		values.put("EnableBookUnitLease", Integer.valueOf(this.enableBookUnitLease));
		values.put("EnableBookUnitBuy", Integer.valueOf(this.enableBookUnitBuy));
		values.put("LastRentExpiredTime", Long.valueOf(this.lastRentExpiredTime));
		values.put("UnBuyUnit", Integer.valueOf(this.unBuyUnit));
		return values;
	}

}
