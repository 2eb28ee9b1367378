// Stand-in for the outside account SDK's call tracer: the app's traces go nowhere.
package com.quararex.sdk;

public final class ApiTrace {
	public static final String MODULE = "account";
	public static final String ACTION = "login";

	public static void trace(String module, String action, boolean withUi, String[] names, Object[] values) {
	}
}
