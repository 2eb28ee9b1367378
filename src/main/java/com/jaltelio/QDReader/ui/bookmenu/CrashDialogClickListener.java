/*
 * For any dialog button, cancels the dialog and then finishes the CrashActivity it holds.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class CrashDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	CrashDialogClickListener( CrashActivity crashactivity ){
		crashActivity = crashactivity;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		crashActivity.finish();
	}
	
	final CrashActivity crashActivity;

}
