/*
 * Dispatches clicks in ScreenDisplayActivity by view id: turn style shows dialog 0, brightness
 * opens the brightness dialog, shut down shows dialog 1, and back finishes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class ScreenDisplayClickListener implements View.OnClickListener
{
	final ScreenDisplayActivity activity;

	ScreenDisplayClickListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		int i = view.getId();
		if (i == R.id.turn_style)
		{
			activity.showDialog(0);
			return;
		}
		if (i == R.id.brightness_set)
		{
			ScreenDisplayActivity.showBrightnessDialog(activity);
			return;
		}
		if (i == R.id.shut_down)
		{
			activity.showDialog(1);
			return;
		}
		// Ids matched by none of these checks are ignored.
		if (i == R.id.btnBack)
			activity.finish();
	}
}
