package com.quararex.recommend;

/**
 * Progress of one file download run by ErrorMessages.download.
 */
public interface DownloadListener {

	void onStart(long startByte);

	void setTotal(long total);

	void onProgress(long downloaded);

	void onFinish(String path);

	void onError(int code);

	void onRetry(long downloaded, String url);

	void onFail(String message);
}
