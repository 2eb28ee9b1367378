/*
 * Routes check changes from the chapter-purchase panel: the auto-buy switch saves 1 (checked) or 0
 * for the current book through the activity's data access, and the update-notify switch is passed
 * to BuyChapterView.toggleUpdateNotify.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C2851753.R;

final class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BuyChapterView panel;

	AutoBuyCheckListener(BuyChapterView panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean checked) {
		// Any other button using this listener is ignored.
		if (compoundButton.getId() == R.id.buychapter_main_autobuy) {
			panel.activity.getDataAccess().saveAutoBuy(panel.activity.qdBookId,
					checked ? 1 : 0);
		} else if (compoundButton.getId() == R.id.buychapter_main_updatenotify) {
			BuyChapterView.toggleUpdateNotify(panel);
		}
	}
}
