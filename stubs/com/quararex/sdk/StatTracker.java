// Stand-in for the outside SDK's usage tracker: sends nothing.
package com.quararex.sdk;

import android.content.Context;

public final class StatTracker {
	public static void setChannel(String value) {
	}

	public static void track(Context context) {
	}

	/** Called when the app closes; the stand-in has nothing queued to send. */
	public static void flush(Context context) {
	}
}
