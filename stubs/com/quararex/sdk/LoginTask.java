// Stand-in for the outside account SDK's silent login: the SIM's own number (when the phone tells
// it) is sent to the passport service (the book server replacement), which answers with a ticket
// for the account bound to that phone; without a number, or for an unbound one, it reports failure.
package com.quararex.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quararex.passport.PassportServer;
import com.quararex.sdk.account.login.LoginCallback;

import org.json.JSONObject;

public class LoginTask implements Runnable {
	private final Context context;
	private final LoginCallback callback;

	public LoginTask(Context context, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phone = tm == null ? null : tm.getLine1Number();
		if (phone == null || phone.length() == 0) {
			callback.onLoginResult(-10801100, null, LoginCallback.getErrorMessage(-10801100));
			return;
		}
		JSONObject answer = PassportServer.post("PtSimLogin.ashx", "phone", phone);
		int code = answer == null ? -10801099 : answer.optInt("code", -10801099);
		if (code == 0) {
			// The ticket travels as the description: the app's listener sends that to its server.
			callback.onLoginResult(0, null, answer.optString("ticket"));
		} else {
			callback.onLoginResult(code, null, LoginCallback.getErrorMessage(code));
		}
	}
}
