/*
 * Runs a request on a background thread and hands the resulting map to a weakly held RecommendItem
 * listener. doInBackground calls run, which checks the arguments, takes a request code from the
 * second one and passes request's output through handleResult and normalize. normalize stamps the
 * task type and an errcode/errmsg pair onto the map. onPostExecute delivers a non-null result to a
 * listener that is still reachable. stop, onCancelled and onPostExecute each remove the request
 * code from HttpSender.
 */
package com.quararex.recommend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quararex.recommend.ErrorMessages;
import com.quararex.recommend.HttpSender;
import com.quararex.recommend.RecommendItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BaseAsyncTask extends AsyncTask {

	protected Context context;
	/**
	 * Held weakly, so a listener that has been garbage-collected is skipped on delivery instead of
	 * being kept alive by the task.
	 */
	protected WeakReference listenerRef = null;
	/**
	 * Key that stop, onCancelled and onPostExecute pass to HttpSender.remove; run replaces it when
	 * its second argument is an Integer.
	 */
	protected int requestCode = 1000;
	protected long taskId;
	protected int taskType = -1;
	protected boolean stopped = false;

	private RecommendItem getListener() {
		if (this.listenerRef != null) {
			if (this.listenerRef.get() == null) {
				return null;
			}
			return ((RecommendItem) this.listenerRef.get());
		}
		return null;
	}

	/**
	 * 设置错误码
	 */
	protected static void putErrorCode(int paramInt, Map paramMap) {
		// A null map is ignored; errmsg is always written, as null when the message lookup gives
		// null or an empty string.
		if (paramMap == null)
			return;
		paramMap.put("errcode", paramInt);
		String str = ErrorMessages.getMessage(paramInt);
		if (str == null || str.equals("")) {
			str = null;
		}
		paramMap.put("errmsg", str);
	}

	public BaseAsyncTask(Context paramContext,
			RecommendItem paramRecommendItem) {
		this.context = paramContext;
		this.listenerRef = new WeakReference(paramRecommendItem);
	}

	public long getTaskId() {
		// A new random value on every call, so two calls on the same task return different ids.
		this.taskId = Math.abs(new Random().nextLong());
		return this.taskId;
	}

	/**
	 * 解析请求结果
	 */
	protected Map handleResult(Map paramMap) {
		return normalize(paramMap);
	}

	/**
	 * 请求
	 */
	protected Map request(Object[] paramArrayOfObject) {
		return null;
	}

	/**
	 * 停止请求
	 */
	public void stop() {
		// Cancels the AsyncTask before setting the flag that isStopped reports.
		this.cancel(true);
		this.stopped = true;
		HttpSender.getInstance().remove(this.requestCode);

	}

	/**
	 * 格式化
	 */
	protected final Map normalize(Map paramMap) {
		// Edits the given map in place and returns the same instance; a missing errcode becomes
		// 200, and both branches below write the same code back, so errmsg is refreshed either
		// way.
		if (paramMap == null) {
			paramMap = null;
		} else {
			paramMap.put("tasktype", this.taskType);
			Integer localInteger = (Integer) paramMap.get("errcode");
			if (localInteger == null) {
				localInteger = Integer.valueOf(200);
			}
			if (localInteger != 1) {
				putErrorCode(localInteger, paramMap);
			} else {
				putErrorCode(1, paramMap);
			}
		}
		return paramMap;
	}

	/**
	 * 执行请求
	 */
	protected Map run(Object... paramVarArgs) {
		Map<String, Object> map;
		// Needs exactly two arguments with the first a Bundle or null; run(bundle, 5) sets
		// requestCode to 5, while run(bundle) yields errcode 102 without any request.
		if (((paramVarArgs.length != 2) || ((paramVarArgs[0] != null) && (!Bundle.class
				.isInstance(paramVarArgs[0]))))) {
			// 参数个数不对或第一个参数的类型不对
			map = new HashMap<String, Object>();
			// The error map skips handleResult, so it carries no tasktype.
			putErrorCode(102, map);
		} else {
			// 判断参数 2是否是requestCode，如果是则赋值。
			if (paramVarArgs[1] != null && Integer.class.isInstance(paramVarArgs[1])) {
				this.requestCode = (Integer) paramVarArgs[1];
			}
			// 执行请求以及解析结果
			map = handleResult(request(paramVarArgs));
		}
		return map;
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return run(params);
	}

	@Override
	protected void onCancelled() {
		HttpSender.getInstance().remove(this.requestCode);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Nothing is delivered when the listener is gone or the result is null, but the request
		// code is still removed below.
		if (this.getListener() != null && (Map) result != null) {
			this.getListener().onTaskResult((Map) result);
		}
		HttpSender.getInstance().remove(this.requestCode);
	}

}
