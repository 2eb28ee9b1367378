/*
 * A dialog click listener that, whichever button was pressed, calls BuyChapterView.submitBuy with
 * 1, 0 and an empty string.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class DialogClickListener2 implements
		DialogInterface.OnClickListener {
	final BuyChapterView chargeHelper;

	DialogClickListener2(BuyChapterView buyChapterView) {
		chargeHelper = buyChapterView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitBuy(chargeHelper, 1, 0, "");
	}
}
