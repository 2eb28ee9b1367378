package com.quararex.recommend;

import android.content.Context;
import android.os.Environment;

import com.quararex.recommend.config.RecommendCache;

import java.io.File;

/**
 * Where downloaded apks are kept: the external "recommend/download" folder, or the app's own
 * files folder when there is no external storage.
 */
public final class AppConfig {

	private AppConfig() {
	}

	public static String getDownloadDir() {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), "recommend/download");
		} else {
			Context context = RecommendCache.getInstance().getContext();
			if (context == null) {
				return "";
			}
			dir = new File(context.getFilesDir(), "recommend/download");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
