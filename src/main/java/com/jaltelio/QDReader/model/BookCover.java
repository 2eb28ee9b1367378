/*
 * Holds one cover image's URL, local path, update time, format, width and height as public mutable
 * fields with no behaviour.
 */
package com.jaltelio.QDReader.model;

public final class BookCover {
    public String url;
    public String localPath;
    public long   updateTime;
    public String format;
    public int    width;
    public int    height;
}
