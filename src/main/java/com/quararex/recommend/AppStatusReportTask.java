package com.quararex.recommend;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one status or event (install, uninstall, real-time stats) to the server; nobody waits for
 * the answer. AppNameUploadTask and AppNameListTask are calls of this kind to other paths.
 */
public class AppStatusReportTask extends ServerRequestTask {

	public AppStatusReportTask(Context context) {
		this(context, null, 106, "http://r.appstore.example/api/status");
	}

	AppStatusReportTask(Context context, RecommendItem item, int taskType, String url) {
		super(context, item);
		this.taskType = taskType;
		setUrl(url);
	}

	/** The result of a call that went through: its task type and errcode 1 (the upload tasks' too). */
	static Map done(int taskType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", taskType);
		map.put("errcode", 1);
		return map;
	}

	@Override
	protected Map parseContent(String content) {
		return done(this.taskType);
	}
}
