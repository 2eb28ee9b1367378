/*
 * Holds one chapter's metadata and moves it two ways: through a Parcel, where the Parcel
 * constructor reads fields in exactly the order and types that writeToParcel writes them, and into
 * a ContentValues keyed by column-style names. Parcelled copies are rebuilt through CREATOR.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class ChapterItem implements Parcelable
{
    public int chapterId;
    public String chapterName;
    public int isVip;
    public int isDownloaded;// 是否已下载
    public int price;
    public long updateTime; // 最后更新时间
    public int wordsCount;
    public PageStat volume;
    public String volumeCode; // 分卷号
    public long unitId;
    public long expiredTime;
    public int praiseCount;

    public ChapterItem()
    {

    }

    /* 将Parcel对象中的数据写入到ChapterItem对象中*/
    public ChapterItem(Parcel in)
    {
        // Reads in the same order and with the same types as writeToParcel; adding or reordering a
        // field on one side only shifts every later value on read.
        chapterId = in.readInt();
        chapterName = in.readString();
        isVip = in.readInt();
        isDownloaded = in.readInt();
        price = in.readInt();
        updateTime = in.readLong();
        wordsCount = in.readInt();
        volumeCode = in.readString();
        unitId = in.readLong();
        expiredTime = in.readLong();
        praiseCount = in.readInt();
    }

    /**
     * Android's Parcelable mechanism finds this public static field by name to recreate instances
     * from a Parcel.
     */
    public static final Creator CREATOR = new ChapterItemCreator();

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(chapterId);
        out.writeString(chapterName);
        out.writeInt(isVip);
        out.writeInt(isDownloaded);
        out.writeInt(price);
        out.writeLong(updateTime);
        out.writeInt(wordsCount);
        out.writeString(volumeCode);
        out.writeLong(unitId);
        out.writeLong(expiredTime);
        out.writeInt(praiseCount);
    }

    /**
     * Builds a new ContentValues with one entry per field except volume; a null chapterName or
     * volumeCode is stored as a null value.
     */
    public final ContentValues toContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put("ChapterId", this.chapterId);
        cv.put("ChapterName", this.chapterName);
        cv.put("IsVip", this.isVip);
        cv.put("IsDownloaded", this.isDownloaded);
        cv.put("Price", this.price);
        cv.put("UpdateTime", this.updateTime);
        cv.put("WordsCount", this.wordsCount);
        cv.put("VolumeCode", this.volumeCode);
        cv.put("UnitId", this.unitId);
        cv.put("ExpiredTime", this.expiredTime);
        cv.put("PraiseCount", this.praiseCount);
        return cv;
    }
}
