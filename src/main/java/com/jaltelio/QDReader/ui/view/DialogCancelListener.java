/*
 * Cancels the point-card code dialog when its negative button is clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class DialogCancelListener implements
		DialogInterface.OnClickListener {

	final ProfileClickListener clickListener;

	DialogCancelListener(ProfileClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
