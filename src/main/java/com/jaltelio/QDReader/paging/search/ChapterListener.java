/*
 * Receives scan progress: the latest matched heading line and the percent read.
 */
package com.jaltelio.QDReader.paging.search;

public interface ChapterListener {

	public void onProgress(String fileName, int percent);
}
