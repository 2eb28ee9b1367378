package com.jaltelio.QDReader.cpa;

import android.view.View;

/**
 * The title bar's back button: steps back in the page history, or leaves the screen.
 */
final class BackButtonListener implements View.OnClickListener
{
	BackButtonListener(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		if (activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}

	final CPAActivity activity;
}
