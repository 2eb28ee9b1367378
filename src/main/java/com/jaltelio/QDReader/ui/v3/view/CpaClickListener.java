/*
 * Click handler that starts CPAActivity from the download view's activity and passes its actionId
 * as the "Source" extra.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.cpa.CPAActivity;

final class CpaClickListener implements View.OnClickListener {
	final DownLoadAppView downloadView;

	CpaClickListener(DownLoadAppView view) {
		downloadView = view;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(downloadView.activity, CPAActivity.class);
		i.putExtra("Source", downloadView.actionId);
		downloadView.activity.startActivity(i);
	}
}
