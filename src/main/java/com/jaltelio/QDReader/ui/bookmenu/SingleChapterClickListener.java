package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "单章阅读" in the download dialog: lets the user pick one chapter. The choice comes back to
 * MainActivity.onActivityResult under request code 4.
 */
final class SingleChapterClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final int qdBookId;

	SingleChapterClickListener(MainActivity activity, int qdBookId)
	{
		this.activity = activity;
		this.qdBookId = qdBookId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.putExtra("QDBookId", this.qdBookId);
		intent.setClass(this.activity, DownloadChapterActivity.class);
		this.activity.startActivityForResult(intent, 4);
	}
}
