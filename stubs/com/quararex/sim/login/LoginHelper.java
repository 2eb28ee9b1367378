// Stand-in for the outside SIM login SDK's helper: keeps the last reported login outcome, sends nothing.
package com.quararex.sim.login;

import android.content.Context;

public final class LoginHelper {
	public static boolean lastSuccess;
	public static int lastResultCode;
	public static String lastToken;

	public static synchronized void notifyLogin(Context context, boolean success, int resultCode, String token) {
		lastSuccess = success;
		lastResultCode = resultCode;
		lastToken = token;
	}
}
