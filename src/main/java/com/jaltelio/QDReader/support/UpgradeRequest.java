package com.jaltelio.QDReader.support;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import org.json.JSONObject;

/**
 * The VIP upgrade requests: a GET whose reply is a JSON object (Result, Message, ...).
 */
public final class UpgradeRequest {
	BaseActivity activity;

	public UpgradeRequest(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when there is no network, the request fails or the reply is not a JSON object.
	 */
	public final JSONObject load(String url) {
		if (!HttpUtil.isNetworkAvailable(activity)) {
			return null;
		}
		try {
			String data = HttpUtil.getString(activity, url);
			if (data != null && data.length() != 0) {
				return new JSONObject(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
