/*
 * Holds per-book statistics as public fields: file size, page, chapter and read counts, and
 * creation and last-read times.
 */
package com.jaltelio.QDReader.model;

public final class BookStat {
    public long fileSize;
    public int pageCount;
    public int chapterCount;
    public int readTimes;
    public long createTime;
    public long lastReadTime;
}
