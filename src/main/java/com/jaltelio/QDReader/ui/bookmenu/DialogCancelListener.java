/*
 * Dialog button listener tied to a BuyChapterErrorDialogTask; its click handler performs no
 * action.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final BuyChapterErrorDialogTask owner;

	DialogCancelListener(BuyChapterErrorDialogTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 // empty
	}
}
