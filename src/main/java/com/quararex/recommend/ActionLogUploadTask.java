package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads the stat counters kept in "recommend_stat_prefs" (every 6 hours); after a good answer
 * the counters start again from zero.
 */
public final class ActionLogUploadTask extends JsonUploadTask {

	public ActionLogUploadTask(Context context, RecommendItem item) {
		super(context, item, 105, "http://r.appstore.example/api/actionlog");
	}

	/** The counters, or null when there are none. */
	final Object buildJson() throws Exception {
		SharedPreferences prefs = this.context.getSharedPreferences("recommend_stat_prefs", Context.MODE_PRIVATE);
		Map<String, ?> all = prefs.getAll();
		if (all.isEmpty()) {
			return null;
		}
		JSONObject json = new JSONObject();
		for (Map.Entry<String, ?> e : all.entrySet()) {
			json.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return json;
	}

	@Override
	protected final Map parseContent(String content) {
		synchronized (StatReporter.lock) {
			this.context.getSharedPreferences("recommend_stat_prefs", Context.MODE_PRIVATE).edit().clear().commit();
		}
		RecommendPrefs.putCurrentTime(this.context, "l_time_uploadactionlog");
		return AppStatusReportTask.done(this.taskType);
	}
}
