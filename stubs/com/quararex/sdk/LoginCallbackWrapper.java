// Stand-in for the outside account SDK's callback wrapper: hands each result on to the wrapped callback.
package com.quararex.sdk;

import com.quararex.sdk.account.login.LoginCallback;

public class LoginCallbackWrapper implements LoginCallback {
	private final LoginCallback callback;

	public LoginCallbackWrapper(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoginResult(int code, String token, String description) {
		if (callback != null)
			callback.onLoginResult(code, token, description);
	}
}
