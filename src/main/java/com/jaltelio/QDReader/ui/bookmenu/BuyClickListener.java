/*
 * Handles the buy screen's buttons: back closes the activity with RESULT_CANCELED, and the three
 * tab buttons switch dragableSpace to screen 0, 1 or 2 with animation.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class BuyClickListener implements View.OnClickListener {
	final BuyActivity activity;

	BuyClickListener(BuyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.buy_back) {
			Intent intent = this.activity.getIntent();
			// The launching intent is handed back.
			this.activity.setResult(Activity.RESULT_CANCELED, intent);
			this.activity.finish();
		} else if (v.getId() == R.id.buy_unit_rent) {
			// Each switch first checks the child count, so a screen index is requested only when
			// that many screens exist; with two children, buy_chapter_buy does nothing.
			if (this.activity.dragableSpace.getChildCount() > 0) {
				this.activity.dragableSpace.showScreenWithAnim(0);
			}
		} else if (v.getId() == R.id.buy_unit_buy) {
			if (this.activity.dragableSpace.getChildCount() > 1) {
				this.activity.dragableSpace.showScreenWithAnim(1);
			}
		} else if (v.getId() == R.id.buy_chapter_buy) {
			if (this.activity.dragableSpace.getChildCount() > 2) {
				this.activity.dragableSpace.showScreenWithAnim(2);
			}
		}
	}
}
