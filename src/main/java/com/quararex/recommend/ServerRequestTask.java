/*
 * Sends a GET to url in the chosen charset; when the normalized errcode is 1, its content string
 * is turned into the result by parseContent.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.RecommendItem;

import java.util.Map;

public class ServerRequestTask extends RequestTask {

	public ServerRequestTask(Context paramContext,
			RecommendItem paramRecommendItem) {
		super(paramContext, paramRecommendItem);
	}
	
	@Override
	protected final Map doRequest() {
		this.client.setCharset(this.charset);
		return this.client.get(this.url);
	}

	@Override
	protected Map handleResult(Map params) {
		Map<String,Object> map = normalize(params);
		// 如果为空，则表示结果未获取到
		if (map == null) return null;
		// 错误码不为1，表示错误
		if ((Integer)map.get("errcode") != 1) return map;
		// Other codes return the normalized map unchanged.
		return parseContent((String)map.get("content"));
	}

}
