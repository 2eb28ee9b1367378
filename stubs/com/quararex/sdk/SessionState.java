// Stand-in for the outside account SDK's session state: a process-wide status flag.
package com.quararex.sdk;

public final class SessionState {
	public static int status;
	private static boolean initialized;
	private static long refreshTime;

	public static synchronized void init() {
		initialized = true;
	}

	public static synchronized void refresh() {
		refreshTime = System.currentTimeMillis();
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized long getRefreshTime() {
		return refreshTime;
	}
}
