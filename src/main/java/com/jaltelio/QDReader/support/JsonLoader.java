package com.jaltelio.QDReader.support;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONObject;

public final class JsonLoader{
	
	BaseActivity activity;
	
	public JsonLoader(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns null when offline, when the content is null or empty, or when
	 * reading or parsing fails.
	 */
	public final JSONObject load(final String filename) {
		JSONObject jo = null;
		if (HttpUtil.isNetworkAvailable(activity)) {
			try {
				String jos = HttpUtil.getString(activity, filename);
			if (jos != null && jos.length() != 0) {
				jo = new JSONObject(jos);
			}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return jo;
	}
}
