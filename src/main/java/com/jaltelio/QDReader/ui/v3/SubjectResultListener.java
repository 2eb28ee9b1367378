/*
 * Receives the subject data once loaded and passes the same JSON to the header view and the
 * extra-button setup.
 */
package com.jaltelio.QDReader.ui.v3;

import org.json.JSONObject;

import com.jaltelio.QDReader.ui.view.OnDataLoadedListener;

/**
 * 专题结果回调
 */
final class SubjectResultListener implements OnDataLoadedListener {
	final SubjectActivity activity;

	SubjectResultListener(SubjectActivity activity) {
		this.activity = activity;
	}

	public final void onDataLoaded(JSONObject data) {
		// The header is bound before the extra button is shown from the same data.
		activity.headerView.bindData(data);
		SubjectActivity.showExtraButton(activity, data);
	}

}
