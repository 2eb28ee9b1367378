/*
 * Adds a URL, a client and request options on top of the base task. request copies each params
 * entry into the client as a parameter and each extras entry as a header, then calls doRequest,
 * which returns null here, as does parseContent. stop cancels the client before running the base
 * stop.
 */
package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.ErrorMessages;
import com.quararex.recommend.RecommendItem;

import java.util.Map;

public class RequestTask extends BaseAsyncTask {

	protected String url = "";
	protected ErrorMessages client = null;
	protected Bundle extras = null;
	protected Bundle params = null;
	protected boolean cacheEnabled = false;
	/**
	 * 86400 seconds is one day.
	 */
	protected long cacheSeconds = 86400L;
	protected boolean forceRefresh = false;
	protected String charset = "UTF-8";

	public RequestTask(Context paramContext, RecommendItem paramRecommendItem) {
		super(paramContext, paramRecommendItem);
		this.client = new ErrorMessages(paramContext);
		// Computed before setUrl can run, so it reflects the default url until getTaskId
		// recomputes it.
		this.taskId = url.hashCode();
	}

	public final void setUrl(String paramString) {
		this.url = paramString;
	}

	protected Map doRequest() {
		return null;
	}

	@Override
	public final long getTaskId() {
		// Based on the url's hash, so the same url always gives the same id, unlike the random id
		// in the base class.
		this.taskId = Math.abs(this.url.hashCode());
		return this.taskId;
	}

	/**
	 * 通过字符串返回对象
	 */
	protected Map parseContent(String paramString) {
		return null;
	}
	
	@Override
	protected Map request(Object[] params) {
		// The cast relies on run having already accepted only a Bundle or null as the first
		// argument.
		this.params = ((Bundle) params[0]);
		if (this.params == null) {
			this.params = new Bundle();
		}
		for (String str: this.params.keySet()) {
			this.client.addParam(str, this.params.getString(str));
		}
		if (this.extras != null) {
			for (String str: this.extras.keySet()) {
				this.client.addHeader(str, this.extras.getString(str));
			}
		}
		return doRequest();
	}

	@Override
	public void stop() {
		// The client is cancelled first, then the base stop cancels the task and removes the
		// request code.
		this.client.cancel();
		super.stop();
	}

}
