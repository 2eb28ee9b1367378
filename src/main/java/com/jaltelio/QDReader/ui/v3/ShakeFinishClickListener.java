/*
 * Click handler that closes ShakeActivity by calling finish for any click on the view it is
 * attached to.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ShakeFinishClickListener implements View.OnClickListener
{
	final ShakeActivity activity;

	ShakeFinishClickListener(ShakeActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}
