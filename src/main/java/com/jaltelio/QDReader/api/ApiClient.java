package com.jaltelio.QDReader.api;

import android.content.Context;

import com.jaltelio.QDReader.stat.DataLoader;
import com.jaltelio.QDReader.stat.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Client of the forum (bbs) API behind the feedback screen. Calls block; each returns the reply
 * as JSON, or null when offline, on a failed request or a reply that is not JSON.
 */
public final class ApiClient {
	private static final String FORUM_API = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=";

	private final Context context;

	public ApiClient(Context context) {
		this.context = context;
	}

	public final JSONObject get(String url) {
		if (!HttpUtil.isNetworkAvailable(context)) {
			return null;
		}
		return DataLoader.parse(HttpUtil.getString(context, url));
	}

	/**
	 * Posts a reply in thread rid. parentId is the post answered (0 for the thread itself),
	 * quoteId the post quoted (0 for none); pageNo is the page the user is on, so the reply
	 * carries that page of the thread.
	 */
	public final JSONObject postComment(int rid, int categoryId, String content, int parentId,
			int quoteId, int pageNo) {
		if (!HttpUtil.isNetworkAvailable(context)) {
			return null;
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));
		params.add(new BasicNameValuePair("categoryid", String.valueOf(categoryId)));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("parentid", String.valueOf(parentId)));
		params.add(new BasicNameValuePair("quoteid", String.valueOf(quoteId)));
		params.add(new BasicNameValuePair("pageno", String.valueOf(pageNo)));
		return DataLoader.parse(HttpUtil.postString(context, FORUM_API + "addpost", params));
	}
}
