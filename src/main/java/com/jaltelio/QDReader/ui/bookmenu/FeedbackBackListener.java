package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

/**
 * Back button of the feedback forum: closes the screen.
 */
final class FeedbackBackListener implements View.OnClickListener
{
	final FeedBackForumActivity activity;

	FeedbackBackListener(FeedBackForumActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
