package com.jaltelio.QDReader.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final BookStoreCategoryView outer;

	BackKeyListener(BookStoreCategoryView bookStoreCategoryView) {
		outer = bookStoreCategoryView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back is consumed whether or not the popup is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A showing popup closes; the model is refreshed only if the filter view recorded a change.
			outer.dismissFilterPopup();
			return true;
		}
		return false;
	}
}
