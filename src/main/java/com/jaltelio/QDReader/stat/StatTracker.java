package com.jaltelio.QDReader.stat;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event tracker (category, action, label, value, result, step). Events are queued in memory and
 * sent in one form post by flush, on its own thread; events that cannot be sent are dropped.
 */
public final class StatTracker {
	private static final String TRACK_URL = "http://uedas.reader.example/eventajax.aspx";

	private final Context context;
	private final ArrayList<JSONObject> events = new ArrayList<JSONObject>();

	public StatTracker(Context context) {
		this.context = context;
	}

	public final void track(String category, String action, String label, String value,
			String result, String step) {
		JSONObject event = new JSONObject();
		try {
			event.put("category", category);
			event.put("action", action);
			event.put("label", label);
			event.put("value", value);
			event.put("result", result);
			event.put("step", step);
			event.put("time", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		synchronized (events) {
			events.add(event);
		}
	}

	public final void flush() {
		final JSONArray batch = new JSONArray();
		synchronized (events) {
			if (events.isEmpty()) {
				return;
			}
			for (JSONObject event : events) {
				batch.put(event);
			}
			events.clear();
		}
		if (!HttpUtil.isNetworkAvailable(context)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("events", batch.toString()));
				HttpUtil.postString(context, TRACK_URL, params);
			}
		}).start();
	}
}
