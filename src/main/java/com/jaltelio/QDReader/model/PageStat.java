/*
 * Holds start and end times plus read, click, share and download counts for a page as public
 * fields.
 */
package com.jaltelio.QDReader.model;

public final class PageStat {
    public long startTime;
    public long endTime;
    public int readCount;
    public int clickCount;
    public int shareCount;
    public int downloadCount;
}
