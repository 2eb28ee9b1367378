// Stand-in for the outside account SDK's session state: a process-wide status flag.
package com.quararex.sdk;

public final class SessionState {
	public static int status;
	private static boolean initialized;

	public static synchronized void init() {
		initialized = true;
	}

	/** The stand-in keeps no session to refresh. */
	public static void refresh() {
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}
}
