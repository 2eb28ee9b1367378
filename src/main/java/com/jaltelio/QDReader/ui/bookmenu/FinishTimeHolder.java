/*
 * Click listener for the panel's next button that asks the hosting activity to refresh its read
 * view.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class FinishTimeHolder implements View.OnClickListener
{

	
	FinishTimeHolder (BrightnessCheckListener checkListener) {
		owner = checkListener;
	}
	@Override
	public final void onClick(View v)
	{
		owner.activity.refreshReadView();
	}
	
	final BrightnessCheckListener owner;
}
