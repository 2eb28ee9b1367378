package com.quararex.recommend.js;

import android.content.DialogInterface;

import com.quararex.recommend.AppInfo;
import com.quararex.recommend.DialogUtil;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.task.DownloadActions;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

/**
 * The user agreed to download without Wi-Fi: the download starts.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final AppSDK sdk;
	private final int mode;
	private final AppInfo info;

	DownloadConfirmListener(AppSDK sdk, int mode, AppInfo info) {
		this.sdk = sdk;
		this.mode = mode;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HtmlBaseActivity activity = mode == 1 ? HtmlAppListActivity.getInstance() : HtmlAppDetailActivity.getInstance();
		if (DownloadActions.startNow(info, activity) == 0 && RecommendCache.getInstance().getContext() != null) {
			DialogUtil.showToast(RecommendCache.getInstance().getContext(), info.appName + "已经加入队列等待下载");
		}
		dialog.dismiss();
	}
}
