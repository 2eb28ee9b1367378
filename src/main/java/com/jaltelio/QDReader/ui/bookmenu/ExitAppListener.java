/*
 * Dialog button handler that ends the whole process with exit status 0.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ExitAppListener implements android.content.DialogInterface.OnClickListener {

	ExitAppListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
