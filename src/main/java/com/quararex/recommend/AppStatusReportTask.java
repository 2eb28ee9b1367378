package com.quararex.recommend;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one status or event (install, uninstall, real-time stats) to the server; nobody waits for
 * the answer.
 */
public final class AppStatusReportTask extends ServerRequestTask {

	public AppStatusReportTask(Context context) {
		super(context, null);
		this.taskType = 106;
		setUrl("http://r.appstore.example/api/status");
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		map.put("errcode", 1);
		return map;
	}
}
