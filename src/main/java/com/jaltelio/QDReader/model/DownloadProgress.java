/*
 * Holds a download's file name, status and byte counts as public int fields.
 */
package com.jaltelio.QDReader.model;

public final class DownloadProgress {
    public String fileName;
    public int status;
    public int totalBytes;
    public int downloadedBytes;
}
