/*
 * Sends each log line to logcat prefixed with the caller's location and, once context is set, also
 * appends it to location.log in that context's files folder. logInfo, logError, logWarning and
 * logDebug differ only in logcat level, and logThrowable writes to logcat only.
 */
package com.quararex.location.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtils
{
	/**
	 * Set with the SDK's settings (LocationPrefs): location.log is kept in this context's own
	 * files folder, out of other apps' reach. Until it is set, lines go to logcat only.
	 */
	public static Context context;

	public static void logInfo(String tag, String log)
	{
		Log.i(tag, (new StringBuilder(String.valueOf(StackTraceHelper
				.callerLocation()))).append(":").append(log).toString());
		writeToFile(log);
		return;
	}

	public static void logError(String tag, String log)
	{
		Log.e(tag, (new StringBuilder(String.valueOf(StackTraceHelper
				.callerLocation()))).append(":").append(log).toString());
		writeToFile(log);
		return;
	}

	public static void logWarning(String tag, String log)
	{
		Log.w(tag, (new StringBuilder(String.valueOf(StackTraceHelper
				.callerLocation()))).append(":").append(log).toString());
		writeToFile(log);
		return;
	}

	public static void logDebug(String tag, String log)
	{
		Log.d(tag, (new StringBuilder(String.valueOf(StackTraceHelper
				.callerLocation()))).append(":").append(log).toString());
		writeToFile(log);
		return;
	}

	private static void writeToFile(String log)
	{
		// Without a context, lines go to logcat only.
		if (context == null)
			return;
		// File lines take the form "||", two tabs, caller location, two spaces, "||", then the
		// message.
		String msg = (new StringBuilder("||\t\t"))
				.append(StackTraceHelper.callerLocation()).append("  ||")
				.append(log).toString();
		BufferedWriter writer = null;
		try
		{
			// Opened in append mode on every call, so each call adds one line to the file and
			// earlier lines are kept.
			writer = new BufferedWriter(new FileWriter((new StringBuilder(String
					.valueOf(context.getFilesDir()
							.getAbsolutePath()))).append("/location.log")
					.toString(), true));
			writer.write(msg, 0, msg.length());
			writer.newLine();
			return;
		} catch (Exception ignored)
		{
			if (writer != null) try
			{
				writer.close();
				return;
			} catch (IOException ignored1)
			{
				return;
			}
			return;
		} finally
		{
			// Closing flushes the buffered line to the file.
			if (writer != null) try
			{
				writer.close();
			} catch (IOException ignored)
			{
			}
		}
	}

	public static void logThrowable(String tag, Throwable throwable)
	{
		Log.e(tag, throwable.toString(), throwable);
	}
}
