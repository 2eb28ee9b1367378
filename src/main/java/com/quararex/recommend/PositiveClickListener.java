package com.quararex.recommend;

import android.content.DialogInterface;

/**
 * Default positive button of DialogUtil: closes the dialog.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {

	final DialogUtil util;

	PositiveClickListener(DialogUtil util) {
		this.util = util;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
