/*
 * Dialog button listener that starts the activity's update check through
 * TextReadActivity.startCheckUpdate, whichever button was pressed.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final TextReadActivity activity;

	ExitDialogClickListener(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TextReadActivity.startCheckUpdate(activity);
	}
}
