package com.quararex.recommend;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the names of the apps the server tracks (weekly); the answer is kept for the list page.
 */
public final class AppNameListTask extends ServerRequestTask {

	public AppNameListTask(Context context, RecommendItem item) {
		super(context, item);
		this.taskType = 102;
		setUrl("http://r.appstore.example/api/appname");
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		PreferenceUtil.putString(this.context, "recommend_html5_prefs", "s_appname_data", content);
		RecommendPrefs.putCurrentTime(this.context, "l_time_getappname");
		map.put("errcode", 1);
		return map;
	}
}
