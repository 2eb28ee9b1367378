// Stand-in for the outside SDK's usage tracker: keeps the channel and counts tracked starts and flushes, sends nothing.
package com.quararex.sdk;

import android.content.Context;

public final class StatTracker {
	private static String channel = "";
	private static int trackCount;

	public static void setChannel(String value) {
		channel = value;
	}

	public static String getChannel() {
		return channel;
	}

	public static void track(Context context) {
		trackCount++;
	}

	public static int getTrackCount() {
		return trackCount;
	}

	private static int flushCount;

	/** Called when the app closes; the stand-in has nothing queued to send. */
	public static void flush(Context context) {
		flushCount++;
	}

	public static int getFlushCount() {
		return flushCount;
	}
}
