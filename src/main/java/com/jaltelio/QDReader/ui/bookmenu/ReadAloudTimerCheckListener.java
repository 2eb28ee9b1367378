/*
 * Links a checkbox to the controller's time panel. Checking it hides the panel and sets
 * timeEnabled, and unchecking shows the panel and clears the flag.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.CompoundButton;

final class ReadAloudTimerCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ReaderMenuController owner;
	ReadAloudTimerCheckListener(ReaderMenuController controller){
		owner=controller;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked)
		{
			ReaderMenuController.getTimePanel(owner).setVisibility(View.VISIBLE);
			owner.timeEnabled = false;

		}
		else
		{
			ReaderMenuController.getTimePanel(owner).setVisibility(View.GONE);
			owner.timeEnabled=true;
			
		}
	}

}
