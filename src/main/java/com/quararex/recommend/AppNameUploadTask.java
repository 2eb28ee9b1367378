package com.quararex.recommend;

import android.content.Context;

/**
 * Reports the SDK version in use to the server.
 */
public final class AppNameUploadTask extends AppStatusReportTask {

	public AppNameUploadTask(Context context, RecommendItem item) {
		super(context, item, 107, "http://r.appstore.example/api/version");
	}
}
