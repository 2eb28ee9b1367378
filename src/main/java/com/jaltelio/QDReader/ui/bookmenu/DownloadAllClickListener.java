package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

/**
 * "全部下载" in the download dialog: fetches the book's chapter list and queues the whole book
 * for download.
 */
final class DownloadAllClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final int qdBookId;

	DownloadAllClickListener(MainActivity activity, int qdBookId)
	{
		this.activity = activity;
		this.qdBookId = qdBookId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.shelfDataLoader.downloadAll(this.qdBookId, 1);
	}
}
