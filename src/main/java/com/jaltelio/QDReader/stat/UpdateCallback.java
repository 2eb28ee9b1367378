package com.jaltelio.QDReader.stat;

/**
 * Reports of an AppUpdater: the check result (-1 no connection, 0 up to date, 1 a newer version),
 * and the end of the update dialog, refused or with the package downloaded.
 */
public interface UpdateCallback {
	public abstract void onDownloadCancelled();

	public abstract void onDownloadFinished();

	public abstract void onResult(int result);
}
