package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ResetToggleClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ReaderMenuClickListener owner;

	ResetToggleClickListener(ReaderMenuClickListener readermenuclicklistener) {
		owner = readermenuclicklistener;
		 
	}

	/**
	 * Clears the controller's timer flag whichever button index is passed.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		owner.controller.timeEnabled = false;
	}
}
