package com.quararex.recommend;

import android.content.Context;

/**
 * An upload of JSON to the server (AppInfoUploadTask, ActionLogUploadTask): the bytes sent are the
 * UTF-8 text of what buildJson gives.
 */
abstract class JsonUploadTask extends UploadTask {

	JsonUploadTask(Context context, RecommendItem item, int taskType, String url) {
		super(context, item);
		this.taskType = taskType;
		setUrl(url);
	}

	/** What to upload; null when there is nothing. */
	abstract Object buildJson() throws Exception;

	/** The upload as JSON bytes, or null when there is nothing to upload. */
	public final byte[] buildData() {
		if (this.context == null) {
			return null;
		}
		try {
			Object json = buildJson();
			return json == null ? null : json.toString().getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
