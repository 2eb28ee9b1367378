package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.MoreActivity;

/**
 * The About screen's back button: like the back key, it returns to MoreActivity and closes the
 * About screen.
 */
final class BackClickListener implements View.OnClickListener
{
	BackClickListener(AboutActivity aboutactivity)
	{
		activity = aboutactivity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity, MoreActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final AboutActivity activity;
}
