package com.jaltelio.QDReader.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	private final CategoryFilterView popupHolder;
	final BookStoreCategoryView outer;

	BackKeyListener(BookStoreCategoryView bookStoreCategoryView, CategoryFilterView categoryFilterView) {
		outer = bookStoreCategoryView;
		popupHolder = categoryFilterView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back is consumed whether or not the popup is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((null != BookStoreCategoryView.popupWindow) && (BookStoreCategoryView.popupWindow.isShowing()))
			{
				BookStoreCategoryView.popupWindow.dismiss();
				outer.filterView.setText("筛选");
				// The model is refreshed only if the filter view recorded a change.
				if (popupHolder.changed)
					outer.refresh();
			}
			return true;
		}
		return false;
	}
}
