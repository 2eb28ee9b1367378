package com.jaltelio.QDReader.stat;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a book list from the book store API. The reply is either a bare JSON array or an object
 * whose "Data" member holds the array.
 */
public final class BookListLoader {
	BaseActivity activity;

	public BookListLoader(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the request fails, the reply is empty, or it holds no array.
	 */
	public final JSONArray fetch(String url) {
		try {
			String data = HttpUtil.getString(activity, url);
			if (data == null) {
				return null;
			}
			data = data.trim();
			if (data.length() == 0) {
				return null;
			}
			if (data.startsWith("[")) {
				return new JSONArray(data);
			}
			JSONObject obj = new JSONObject(data);
			return obj.optJSONArray("Data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
