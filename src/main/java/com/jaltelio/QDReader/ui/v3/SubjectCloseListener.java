/*
 * Click listener that closes the subject screen by finishing its activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * 关闭专题事件
 */
final class SubjectCloseListener implements View.OnClickListener {
	final SubjectActivity activity;

	SubjectCloseListener(SubjectActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
