package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.LocalFileItem;

import java.util.ArrayList;

/**
 * Receives the file scan's results on the UI thread: what 0 adds a found file to the list, what 2
 * shows the folder being scanned.
 */
final class ScanHandler extends Handler
{
	final FileBrowserActivity activity;

	ScanHandler(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			if (this.activity.fileEntries == null)
				this.activity.fileEntries = new ArrayList();
			this.activity.fileEntries.add((LocalFileItem) msg.obj);
			// The first result of a scan gets a fresh adapter; later ones only refresh it.
			if (this.activity.fileAdapter == null || this.activity.fileList.getAdapter() != this.activity.fileAdapter)
			{
				this.activity.fileAdapter = new FileListAdapter(this.activity, this.activity);
				this.activity.fileList.setAdapter(this.activity.fileAdapter);
			}
			this.activity.fileAdapter.notifyDataSetChanged();
			break;
		case 2:
			this.activity.pathView.setText("扫描:" + (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
