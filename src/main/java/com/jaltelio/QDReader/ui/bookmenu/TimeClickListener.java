/*
 * Click listener for the panel's previous button that asks the hosting activity to open the
 * previous chapter.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class TimeClickListener implements View.OnClickListener
{
	final BrightnessCheckListener owner;
	
	TimeClickListener(BrightnessCheckListener parent1)
	{
		owner = parent1;
	}

	@Override
	public final void onClick(View v)
	{
		owner.activity.openPrevChapter();
	}
}
