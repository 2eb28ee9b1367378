package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

/**
 * One listener for the back and submit buttons of FeedBackActivity, told apart by view id.
 */
final class FeedbackClickListener implements View.OnClickListener
{
	final FeedBackActivity activity;

	FeedbackClickListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.btnBack)
			this.activity.finish();
		else if (view.getId() == R.id.btnSubmitFeedBack)
			FeedBackActivity.submitFeedback(this.activity);
	}
}
