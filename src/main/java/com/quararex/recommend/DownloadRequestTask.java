/*
 * Downloads the file at url into dir through the client and registers itself as that client's
 * DownloadListener. Its listener callbacks are empty here, and subclasses fill them in. run
 * replaces the base flow: it checks the arguments, builds a fresh client, copies Bundle entries in
 * as parameters, then request derives a file name and starts the download. handleResult accepts
 * code 1 or 110 only when the map carries a path.
 */
package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.DownloadListener;
import com.quararex.recommend.ErrorMessages;
import com.quararex.recommend.RecommendItem;

import java.util.HashMap;
import java.util.Map;

public class DownloadRequestTask extends ServerRequestTask implements
		DownloadListener {
	protected String fileName = "";

	protected String dir = "";

	/**
	 * Passed to client.download; disableResume turns it off.
	 */
	protected Boolean resumable = Boolean.valueOf(true);

	@Override
	public void onProgress(long paramLong) {
	}

	public final void disableResume() {
		this.resumable = Boolean.valueOf(false);
	}

	public DownloadRequestTask(Context paramContext,
			RecommendItem paramRecommendItem) {
		super(paramContext, paramRecommendItem);
		// Written into the result map as tasktype on success.
		this.taskType = 1;
	}

	public final void setDir(String paramString) {
		this.dir = paramString;
	}

	@Override
	protected Map handleResult(Map map) {
		// Works without normalize: code 110 with a path gives tasktype, errcode 110 and errmsg;
		// code 1 or 110 without a path becomes 201; any other code only gets its errmsg.
		if (map == null) {
			map = null;
		} else {
			Integer localInteger = (Integer) map.get("errcode");
			if (localInteger == null) {
				putErrorCode(200, map);
			} else if ((localInteger != 1)
					&& (localInteger != 110)) {
				putErrorCode(localInteger, map);
			} else {
				String str = (String) map.get("path");
				if (str == null) {
					putErrorCode(201, map);
				} else {
					// 设置任务类型
					map.put("tasktype", this.taskType);
					putErrorCode(localInteger, map);
					// 设置文件路径
					map.put("path", str);
				}
			}
		}
		return map;
	}

	@Override
	protected Map request(Object[] params) {
		// 获取文件名
		int i = this.url.lastIndexOf('/');
		if (i != -1) {
			this.fileName = this.url.substring(i + 1);
		} else {
			i = this.url.lastIndexOf('\\');
			if (i != -1) {
				this.fileName = this.url.substring(i + 1);
			}
		}
		// 添加任务
		this.client.setTask(this);
		// 下载
		return this.client.download(this.context, this.url, this.dir,
				this.fileName, this.resumable);
	}

	@Override
	public void onStart(long paramLong) {

	}

	@Override
	public void onFinish(String paramString) {

	}

	@Override
	protected final Map run(Object... paramVarArgs) {
		Map map;
		// 检查参数个数，以及第一个参数的类型
		if (paramVarArgs.length != 2) {
			map = new HashMap();
			// Code 102 is not 1 or 110, so handleResult only adds its errmsg.
			map.put("errcode", 102);
			// 对返回结果添加错误编码信息
			map = handleResult(map);
		} else if ((paramVarArgs[0] != null)
				&& (!Bundle.class.isInstance(paramVarArgs[0]))) {
			map = new HashMap();
			map.put("errcode", 102);
			// 对返回结果添加错误编码信息
			map = handleResult(map);
		} else {
			// 判断参数 2是否是requestCode，如果是则赋值。
			if (paramVarArgs[1] != null && Integer.class.isInstance(paramVarArgs[1])) {
				this.requestCode = (Integer) paramVarArgs[1];
			}
			// 初始化客户端
			this.client = new ErrorMessages(this.context);
			this.client.setListener(this);
			this.params = ((Bundle) paramVarArgs[0]);
			if (this.params == null) {
				this.params = new Bundle();
			}
			for (String str : this.params.keySet()) {
				this.client.addParam(str, this.params.getString(str));
			}
			Log.d("Rmd2.3h", "Begin doTask");
			// 执行请求以及解析结果
			map = handleResult(request(paramVarArgs));
		}
		return map;
	}

	@Override
	public void onError(int paramInt) {

	}

	@Override
	public void setTotal(long paramLong) {

	}

	@Override
	public void onRetry(long paramLong, String paramString) {

	}

	@Override
	public void onFail(String paramString) {

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return run(params);
	}
}
