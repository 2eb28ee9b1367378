package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.FileUtil;
import com.quararex.recommend.ProgressTask;
import com.quararex.recommend.RecommendItem;
import com.quararex.recommend.config.RecommendCache;

import java.util.Map;

/**
 * Downloads one recommended apk for its DownloadTask2 record: keeps the record's progress and
 * status, the notification and the stats up to date, and reports the result (tasktype 104, with
 * "appkey") to the page.
 */
final class ApkDownloadTask extends ProgressTask {

	private final DownloadTask2 record;

	ApkDownloadTask(Context context, RecommendItem item, DownloadTask2 record) {
		super(context, item);
		this.record = record;
		this.taskType = 104;
		setUrl(record.apkUrl);
		setDir(this.downloadDir);
	}

	@Override
	public final void onStart(long start) {
		super.onStart(start);
		record.status = DownloadTask2.DOWNLOADING;
		record.downloadedBytes = start;
		DownloadQueue.onStart(record.packageName, start);
	}

	@Override
	public final void setTotal(long total) {
		super.setTotal(total);
		record.totalBytes = total;
	}

	@Override
	public final void onProgress(long downloaded) {
		super.onProgress(downloaded);
		record.downloadedBytes = downloaded;
		record.lastUpdateTime = System.currentTimeMillis();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		DownloadNotifier.getInstance().notifyProgress(record);
	}

	@Override
	protected final Map handleResult(Map map) {
		map = super.handleResult(map);
		if (map == null) {
			return null;
		}
		map.put("appkey", record.packageName);
		map.put("tasktype", this.taskType);
		Integer code = (Integer) map.get("errcode");
		if (code != null && (code.intValue() == 1 || code.intValue() == 110)) {
			record.filePath = (String) map.get("path");
			record.lastModified = FileUtil.lastModified(record.filePath);
			record.status = DownloadTask2.IDLE;
			DownloadQueue.onSuccess(record.packageName);
		} else {
			record.status = DownloadTask2.PAUSED;
			record.errorCode = code == null ? 200 : code.intValue();
			DownloadQueue.onFail(record.packageName, record.errorCode);
		}
		if (RecommendCache.getInstance().getAppCacheStore() != null) {
			RecommendCache.getInstance().getAppCacheStore().saveDownloadTask(record);
		}
		return map;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (record.status == DownloadTask2.IDLE) {
			DownloadNotifier.getInstance().notifyComplete(record);
		} else {
			DownloadNotifier.getInstance().refreshStatus(record);
		}
		super.onPostExecute(result);
	}
}
