/*
 * Holds one downloaded file's name, save path, MIME type, size, status text, md5 and creation
 * time. It also holds the book's id, name, author, category, recommendation text, status and scan
 * time, all as public fields.
 */
package com.jaltelio.QDReader.model;

public final class DownloadRecord {
    public String fileName;
    public String savePath;
    public String mimeType;
    public long   fileSize;
    public String statusText;
    public String md5;
    public long   createTime;
    public long   qdBookId;
    public String bookName;
    public String authorName;
    public String categoryName;
    public String recommendReason;
    public String bookStatus;
    public int    scanTime;
}
