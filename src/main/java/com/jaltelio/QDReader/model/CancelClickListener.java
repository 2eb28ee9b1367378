/*
 * A dialog button handler that cancels its dialog. It prints any exception from cancel instead of
 * letting it reach the caller; UpdateChecker uses it as the negative button of the update prompt.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
