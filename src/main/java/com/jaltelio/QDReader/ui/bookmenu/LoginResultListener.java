/*
 * Login SDK callback: a result of 0 starts a LoginTask on a new thread, kept in the activity's
 * syncThread field, with the callback's third argument as its token; any other result is ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.quararex.sdk.account.login.LoginCallback;

final class LoginResultListener implements LoginCallback
{
	final MainActivity activity;

	LoginResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoginResult(int resultId, String token, String description)
	{
		switch (resultId)
		{
		case 0:
			this.activity.syncThread = new Thread(new LoginTask(this, description));
			this.activity.syncThread.start();
			break;
		default:
			break;
		}
	}
}
