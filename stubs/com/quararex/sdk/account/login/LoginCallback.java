// Stand-in for the outside account SDK's login callback (com.quararex.sdk): the result of a silent login.
package com.quararex.sdk.account.login;

public interface LoginCallback {

	/** code 0 is success; token and description come from the SDK. */
	void onLoginResult(int code, String token, String description);

	static String getErrorMessage(int code) {
		switch (code) {
		case -10801099:
			return "SDK not initialised";
		case -10801100:
			return "no account signed in";
		default:
			return "login failed (" + code + ")";
		}
	}
}
