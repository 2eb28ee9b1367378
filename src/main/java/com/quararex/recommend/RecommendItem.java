package com.quararex.recommend;

import java.util.Map;

/**
 * Receives the result map of a finished request task (tasktype, errcode, errmsg and the
 * task's own fields).
 */
public interface RecommendItem {

	void onTaskResult(Map data);
}
