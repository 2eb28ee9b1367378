// Stand-in for the outside account SDK's call tracer: keeps the last traced call, sends nothing.
package com.quararex.sdk;

public final class ApiTrace {
	public static final String MODULE = "account";
	public static final String ACTION = "login";

	public static String lastModule;
	public static String lastAction;

	public static void trace(String module, String action, boolean withUi, String[] names, Object[] values) {
		lastModule = module;
		lastAction = action;
	}
}
