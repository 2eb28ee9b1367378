// Stand-in for the outside account SDK's silent login: no account is ever signed in, so it reports failure.
package com.quararex.sdk;

import android.content.Context;

import com.quararex.sdk.account.login.LoginCallback;

public class LoginTask implements Runnable {
	private final Context context;
	private final LoginCallback callback;

	public LoginTask(Context context, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onLoginResult(-10801100, null, LoginCallback.getErrorMessage(-10801100));
	}
}
