package com.quararex.recommend;

import android.content.DialogInterface;

/**
 * Default negative button of DialogUtil: cancels the dialog.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {

	final DialogUtil util;

	NegativeClickListener(DialogUtil util) {
		this.util = util;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
