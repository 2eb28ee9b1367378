/*
 * Holds the mutable state of one apk download: source URL, target file, byte progress and a status
 * code from the constants below, which DownloadManager reads to count and select tasks.
 */
package com.quararex.recommend;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class DownloadTask2 {
	public static final int IDLE = 0;
	public static final int DOWNLOADING = 2;;
    public static final int PAUSED = 3;
    public static final int QUEUEING = 5;
    
	public String apkUrl;
	public int retryCount = 0;
	public String packageName = "";
	public String defaultTitle = "";
	public String title = "";
    
    public String fileName = "";
    public String filePath;

    public int errorCode = 0;
    public long totalBytes = 0;
    public long downloadedBytes = 0;
    public long lastUpdateTime = 0;

    /**
     * New tasks start as QUEUEING, so getNextDownloadable can pick them before any status change.
     */
    public int status = QUEUEING;

	/**
	 * Held weakly, so this task does not keep its listener alive.
	 */
	public WeakReference listenerRef = null;
	
	public boolean cancelled = false;
	public boolean paused = false;
	public boolean visible = true;
	/** Set when a waiting task should be picked up again. */
	public boolean needsRefresh = false;

	public int versionCode;
	/** Modification time of the saved apk when it was finished. */
	public long lastModified;
	public int notificationId;
	
	/**
	 * Returns a truncated integer percent, so 512 of 2048 bytes gives 25; a total of 0 returns 0
	 * instead of dividing by zero.
	 */
	public final int getPercent() {
		if (totalBytes == 0) {
			return 0;
		}
		return (int) (downloadedBytes * 100 / totalBytes);
	}
	
	/**
	 * Falls back to defaultTitle when title is null or empty.
	 */
	public final String getDisplayName() {
		return TextUtils.isEmpty(this.title) ? this.defaultTitle : this.title;
	}
}
