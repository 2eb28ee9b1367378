package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the stat counters kept in "recommend_stat_prefs" (every 6 hours); after a good answer
 * the counters start again from zero.
 */
public final class ActionLogUploadTask extends UploadTask {

	public ActionLogUploadTask(Context context, RecommendItem item) {
		super(context, item);
		this.taskType = 105;
		setUrl("http://r.appstore.example/api/actionlog");
	}

	/** The counters as JSON bytes, or null when there are none. */
	public final byte[] buildData() {
		if (this.context == null) {
			return null;
		}
		SharedPreferences prefs = this.context.getSharedPreferences("recommend_stat_prefs", Context.MODE_PRIVATE);
		Map<String, ?> all = prefs.getAll();
		if (all.isEmpty()) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			for (Map.Entry<String, ?> e : all.entrySet()) {
				json.put(e.getKey(), String.valueOf(e.getValue()));
			}
			return json.toString().getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final Map parseContent(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tasktype", this.taskType);
		synchronized (StatReporter.lock) {
			this.context.getSharedPreferences("recommend_stat_prefs", Context.MODE_PRIVATE).edit().clear().commit();
		}
		RecommendPrefs.putCurrentTime(this.context, "l_time_uploadactionlog");
		map.put("errcode", 1);
		return map;
	}
}
