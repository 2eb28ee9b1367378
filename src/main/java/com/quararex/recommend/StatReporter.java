/*
 * Reports install status and key/value events to the server through HttpSender, and counts record
 * calls per hour in the recommend_stat_prefs SharedPreferences file. Each entry point takes its
 * Context from RecommendCache and does nothing when that context is null.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.recommend.AppStatusReportTask;
import com.quararex.recommend.config.RecommendCache;
import com.quararex.recommend.RequestParams;
import com.quararex.recommend.HttpSender;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class StatReporter {

    /**
     * Guards the read-increment-commit sequence so that two threads recording the same name cannot
     * both read the old count.
     */
    static final Object lock = new Object();

    // Increments a local counter keyed by the current hour, the event key and an optional extra.
    private static void recordStat(String key, String extra) {
        Context context = RecommendCache.getInstance().getContext();
        if (context == null || key == null || key.length() == 0)
            return;

        boolean hourly = RecommendCache.getInstance().hourly;

        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe; it uses the default time zone.
        final SimpleDateFormat statTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        String name = statTimeFormat.format(new Date()) + "|" + key;
        // With hourly set, key "click" becomes "<hour>|clickh", and an extra "x" then gives
        // "<hour>|clickh-x".
        if (hourly)
            name += "h";

        if (extra != null && extra.length() > 0)
            name += '-' + extra;

        synchronized (lock) {
            final SharedPreferences prefs = context.getSharedPreferences("recommend_stat_prefs", Context.MODE_PRIVATE);
            int counter = prefs.getInt(name, 0);
            // commit writes to disk synchronously before the lock is released.
            prefs.edit().putInt(name, ++counter).commit();
        }
    }

    public static void reportStatus(String status) {
        Context context = RecommendCache.getInstance().getContext();
        if (context != null) {
            HttpSender.send(new AppStatusReportTask(context), RequestParams.of("status", status), false);
        }
    }

    public static void reportEvent(String key, String value) {
        Context context = RecommendCache.getInstance().getContext();
        if (context != null) {
            HttpSender.send(new AppStatusReportTask(context), RequestParams.of(key, value), false);
        }
    }

    public static void record(String label) {
        recordStat(label, null);
    }

    public static void record(String label, String extra) {
        recordStat(label, extra);
    }
}
