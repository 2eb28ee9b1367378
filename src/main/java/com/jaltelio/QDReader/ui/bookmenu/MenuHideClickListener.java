package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class MenuHideClickListener implements View.OnClickListener {
	final ReaderMenuController owner;
	MenuHideClickListener(ReaderMenuController controller){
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
