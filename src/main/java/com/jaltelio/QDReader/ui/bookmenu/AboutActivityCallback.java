/*
 * Forwards a successful auth result to the AboutActivity given at construction by calling its
 * markFollowed method.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.auth.AuthResultListener;

final class AboutActivityCallback implements AuthResultListener
{
	AboutActivityCallback( AboutActivity aboutactivity )
	{
		aboutActivity = aboutactivity;
	}

	@Override
	public final void onSuccess()
	{
		aboutActivity.markFollowed();
	}

	final AboutActivity aboutActivity;
}
