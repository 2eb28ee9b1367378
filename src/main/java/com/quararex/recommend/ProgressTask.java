/*
 * Tracks the percentage of a download. setTotal stores the size, clamped to zero or more.
 * onProgress publishes the raw byte count and recomputes progress. onFinish sets progress to 100
 * when it gets a non-null path.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.AppConfig;
import com.quararex.recommend.RecommendItem;

public class ProgressTask extends DownloadRequestTask {
	
	protected String downloadDir;
	protected long total = 0L;
	protected int progress = 0;

	public ProgressTask(Context context, RecommendItem paramRecommendItem) {
		super(context, paramRecommendItem);
		this.taskType = 1;
		// The directory is read once, when the task is constructed.
		this.downloadDir = AppConfig.getDownloadDir();
	}
	
	@Override
	public void onProgress(long paramLong) {
		// The count is published even when the total is unknown.
		publishProgress(paramLong);
		// Whole percent of total; for example, 512 of 2048 gives 25. A zero total leaves
		// progress where it was.
		if (this.total <= 0L) {
			return;
		}
		int j = (int) (100L * paramLong / this.total);
		if (j != this.progress) {
			this.progress = j;
		}
	}
	
	@Override
	public void onStart(long paramLong) {		
	}
	
	@Override
	public void onFinish(String paramString) {
		if (paramString != null) {
			this.progress = 100;
		}
	}

	@Override
	public void onError(int paramInt) {
	}
	
	@Override
	public void setTotal(long paramLong) {
		this.total = paramLong;
		// A negative size becomes 0, and onProgress then skips the percentage.
		if (this.total < 0L) {
			this.total = 0L;
		}
	}
}
