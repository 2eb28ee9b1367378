/*
 * Fetches a URL through HttpUtil for an activity and parses the body as a JSON object. It returns
 * null when the network is unavailable, the body is null or empty, or the request or parse throws.
 */
package com.jaltelio.QDReader.support;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import org.json.JSONObject;

public final class CloudConfigReader {
	BaseActivity activity;

	public CloudConfigReader(BaseActivity activity) {
		this.activity = activity;
	}

	public final JSONObject fetchJson(String url) {
		if (HttpUtil.isNetworkAvailable(activity)) {
			String data;
			try {
				data = HttpUtil.getString(activity, url);
				if (data == null || data.length() == 0) {

					return null;
				}
				return new JSONObject(data);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			return null;
		}
		return null;
	}
}
