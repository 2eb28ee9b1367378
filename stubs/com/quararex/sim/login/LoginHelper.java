// Stand-in for the outside SIM login SDK's helper: the reported login outcome goes nowhere.
package com.quararex.sim.login;

import android.content.Context;

public final class LoginHelper {
	public static void notifyLogin(Context context, boolean success, int resultCode, String token) {
	}
}
