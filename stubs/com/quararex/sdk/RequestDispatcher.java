// Stand-in for the outside SDK's request dispatcher: sends nothing.
package com.quararex.sdk;

import android.content.Context;

public final class RequestDispatcher {
	public static void dispatch(Context context, ServiceRequest request) {
	}
}
