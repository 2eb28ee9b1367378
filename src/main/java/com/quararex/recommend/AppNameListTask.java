package com.quararex.recommend;

import android.content.Context;

import java.util.Map;

/**
 * Fetches the names of the apps the server tracks (weekly); the answer is kept for the list page.
 */
public final class AppNameListTask extends AppStatusReportTask {

	public AppNameListTask(Context context, RecommendItem item) {
		super(context, item, 102, "http://r.appstore.example/api/appname");
	}

	@Override
	protected final Map parseContent(String content) {
		PreferenceUtil.putString(this.context, "recommend_html5_prefs", "s_appname_data", content);
		RecommendPrefs.putCurrentTime(this.context, "l_time_getappname");
		return done(this.taskType);
	}
}
