package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class AutoScrollTask implements View.OnClickListener {
	final ReaderMenuController owner;
	AutoScrollTask(ReaderMenuController controller){
		owner=controller;
	}
	/**
	 * Only hides the reader menu.
	 */
	@Override
	public void onClick(View v) {
		owner.hideMenu();
	}

	
	
}
