package com.jaltelio.QDReader.core;

import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads the user's settings (every row of the setting table, as a JSON object of key to value)
 * to the book server. Blocks; run it off the main thread.
 */
public final class UserSettingUploader {
	private final BaseActivity activity;

	public UserSettingUploader(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the settings; true when the server took them (Result 0), false offline or on any
	 * failure, so the caller tries again next time.
	 */
	public final boolean needsUpload() {
		if (!HttpUtil.isNetworkAvailable(activity)) {
			return false;
		}
		try {
			JSONObject settings = new JSONObject();
			ArrayList rows = activity.getDataAccess().getSettings();
			for (int i = 0; i < rows.size(); i++) {
				CoverInfo row = (CoverInfo) rows.get(i);
				if (row.url != null) {
					settings.put(row.url, row.localPath == null ? "" : row.localPath);
				}
			}
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Settings", settings.toString()));
			String response = HttpUtil.postString(activity,
					"http://api.reader.example/api/UploadUserSetting.ashx", params);
			if (response == null || response.length() == 0) {
				return false;
			}
			return new JSONObject(response).optInt("Result", -1) == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
