package com.quararex.recommend;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK version in use to the server.
 */
public final class AppNameUploadTask extends ServerRequestTask {

	public AppNameUploadTask(Context context, RecommendItem item) {
		super(context, item);
		this.taskType = 107;
		setUrl("http://r.appstore.example/api/version");
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		map.put("errcode", 1);
		return map;
	}
}
