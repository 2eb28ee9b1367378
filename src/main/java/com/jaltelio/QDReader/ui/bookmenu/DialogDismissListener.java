/*
 * Dialog button listener that closes the clicked dialog through DialogHelper2, whichever button
 * was pressed; a null dialog never reaches the helper.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final TextReadActivity activity;

	DialogDismissListener(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			DialogHelper2.dismissDialog(dialog);
		}
	}
}
