package com.quararex.location.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers for the log lines and the SDK's time window.
 */
public final class StackTraceHelper {

	private StackTraceHelper() {
	}

	/**
	 * The "Class.method(File:line)" of the code that called the logger.
	 */
	public static String callerLocation() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// 0 is this method, 1 the LogUtils method, 2 its caller
		for (int i = 1; i < trace.length; i++) {
			String cls = trace[i].getClassName();
			if (!cls.equals(StackTraceHelper.class.getName()) && !cls.equals(LogUtils.class.getName())) {
				StackTraceElement e = trace[i];
				String name = cls.substring(cls.lastIndexOf('.') + 1);
				return name + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
			}
		}
		return "";
	}

	/**
	 * The hour of the day, 0 to 23, as a string.
	 */
	public static String getCurrentHour() {
		return new SimpleDateFormat("H").format(new Date());
	}
}
