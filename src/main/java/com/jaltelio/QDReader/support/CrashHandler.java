/*
 * Once installed with init, catches uncaught exceptions and records the app version, the Build
 * fields and the full cause chain into a shared Properties map. It appends the trace to a per-day
 * log file and posts a notification whose intent carries the collected report to a crash screen.
 * Whatever happens while reporting, control then passes to the handler that was installed before.
 */
package com.jaltelio.QDReader.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.CrashActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public final class CrashHandler implements
		java.lang.Thread.UncaughtExceptionHandler {

	private Context context;
	/**
	 * Reused across crashes, so each report overwrites keys of the same name.
	 */
	private Properties deviceInfo = new Properties();
	private Thread.UncaughtExceptionHandler defaultHandler;

	// Appends the stack trace to a daily log file; returns the file name, or null on failure.
	private String saveLog(final Throwable ex) {
		StringWriter stackWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(stackWriter);
		ex.printStackTrace();
		Throwable cause = ex;
		while (cause != null) {
			cause.printStackTrace(pWriter);
			cause = cause.getCause();
		}
		Date now = new Date(System.currentTimeMillis());
		String result = now.toLocaleString() + stackWriter.toString();
		pWriter.close();
		// Stored so that the notification report built later includes the trace.
		deviceInfo.put("STACK_TRACE", result);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String fileName = null;
		FileOutputStream fos = null;

		try {
			fileName = formatter.format(now) + ".log";
			BaseApplication bApp = (BaseApplication) context.getApplicationContext();
			// The log directory string is joined without a separator, so it must end with one. The
			// file name follows yyyy-MM-dd.log, and true opens it for appending, so crashes on the
			// same day share a file.
			File f = new File(bApp.getHelper().getLogDir() + fileName);
			fos = new FileOutputStream(f, true);
			fos.write(result.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception ioe) {
			ioe.printStackTrace();
			fileName = null;
		} finally {
			BookListAdapter.closeQuietly(fos);
		}

		return fileName;
	}

	public final void init(Context context) {
		this.context = context;
		// Keeps the previous default handler so that crashes still reach it after reporting.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex) {
		if (ex != null) {
			Context ctx = context;
			try {
				ChapterDatabase.closeAll();
				try {
					PackageInfo pi = ctx.getPackageManager().getPackageInfo(
							ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
					if (pi != null) {
						String versionName = pi.versionName == null ? "not set"
								: pi.versionName;
						String versionCode = String.valueOf(pi.versionCode);
						deviceInfo.put("versionName", versionName);
						deviceInfo.put("versionCode", versionCode);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Field[] fields = Build.class.getDeclaredFields();
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						// Build constants are static, so get(null) works. A null value makes
						// toString throw, and that field is skipped.
						deviceInfo.put(field.getName(), field.get(null).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				saveLog(ex);

				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification(android.R.drawable.stat_sys_warning, "晨星小说遇到问题，需要关闭，点击发送错误报告", System.currentTimeMillis());
				n.icon   = R.drawable.icon;
			    n.flags |= Notification.FLAG_AUTO_CANCEL;
			    Intent i = new Intent(ctx, CrashActivity.class);
			    StringBuffer sb = new StringBuffer();

				// Properties is a hash table, so lines come out in no fixed order, with one
				// key:value pair per CRLF-terminated line.
				for (Object o : deviceInfo.keySet()) {
					sb.append(o.toString() + ":" + deviceInfo.get(o) + "\r\n");
				}
				BaseApplication bApp = (BaseApplication) ctx.getApplicationContext();
			    i.putExtra("content", sb.toString());
			    i.putExtra("imei", bApp.imei);
				i.putExtra("phonemodel", bApp.deviceModel);
				i.putExtra("sdk", bApp.osVersion);
				i.putExtra("version", bApp.appVersion);
			    // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the
			    // newest report is the one delivered.
			    n.setLatestEventInfo(ctx, "晨星小说遇到问题", "点击发送错误报告", PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
			    // The fixed id 999 makes a later crash replace the previous notification instead
			    // of adding a second one.
			    nm.notify(999, n);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when ex is null or reporting threw, so the platform's usual crash handling
		// still happens.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
