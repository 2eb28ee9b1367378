package com.jaltelio.QDReader.cpa;

/**
 * Downloads one task's apk on the service's thread pool.
 */
final class DownloadRunnable implements Runnable
{
	DownloadRunnable(CPAService service, DownloadTask2 task)
	{
		this.service = service;
		this.task = task;
	}

	public final void run()
	{
		CPAService.downloadApk(service, task.url, task.packageName);
	}

	final CPAService service;
	private final DownloadTask2 task;
}
