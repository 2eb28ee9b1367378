/*
 * Uploads the bytes set by setBytes to url. When the errcode is 1, the content is parsed into the
 * result; otherwise the normalized map is returned.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.RecommendItem;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadTask extends RequestTask {

	protected byte[] bytes;

	public UploadTask(Context paramContext,
			RecommendItem paramRecommendItem) {
		super(paramContext, paramRecommendItem);
	}

	@Override
	protected final Map doRequest() {
		Map localMap = new HashMap();
		// setBytes must be called first, because the ByteArrayInputStream constructor throws on a
		// null array.
		localMap = this.client.upload(this.url, new ByteArrayInputStream(
				this.bytes));
		return localMap;
	}

	@Override
	protected final Map handleResult(Map map) {
		Map localMap = normalize(map);
		// normalize edits map in place, so errcode is read here after a missing code has been
		// filled in.
		return (Integer) map.get("errcode") == 1 ? parseContent((String) map.get(
				"content")) : localMap;
		
	}

	public final void setBytes(byte[] paramArrayOfByte) {
		this.bytes = paramArrayOfByte;
	}
}
