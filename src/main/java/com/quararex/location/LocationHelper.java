/*
 * Coordinates one network location pass through static state shared with AddressLookupTask.
 * startLocating either returns the last address at once or, when a refresh is due and no pass is
 * running, arms a 5-second LocatingTimeoutTask and requests network-provider updates.
 * handleLocation turns each reported Location into a LocationInfo carrying Wi-Fi and cell data and
 * runs a fresh lookup task. When that task succeeds it stores the result and calls
 * startLocationCheck, which clears needRefresh and registers a change listener. markNeedRefresh
 * sets the flag again, and stopAll tears everything down.
 */
package com.quararex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.quararex.location.LocationChangeListener;
import com.quararex.location.LocationCallback;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;
import com.quararex.location.LocationInfo;

import java.util.Timer;

public final class LocationHelper {
    private static final String TAG = "AddressManager";

    private static Handler handler;
    /**
     * Set while a pass is in progress so that repeated startLocating calls do not request updates
     * twice. AddressLookupTask clears it through resetStarted after success or failure.
     */
    private static boolean started;
    private static boolean locating;
    /**
     * Starts true so the first startLocating always locates, even before any result exists.
     */
    private static boolean needRefresh = true;
    private static Timer timer;
    private static AddressLookupTask lookupTask;
    private static LocationChangeListener changeListener;
    private static AddressResult lastResult;
    private static Context context;
    private static LocationCallback callback;
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    static void finishLocating() {
        stopLocating();
    }

    /**
     * This is an assignment expression, so the return value is always false.
     */
    static boolean resetStarted() {
        return started = false;
    }

    static boolean isLocating() {
        return locating;
    }

    static Handler getHandler() {
        return handler;
    }

    /**
     * Removes location updates and cancels the timeout timer. Nulling the timer lets the next pass
     * build a fresh one, since a cancelled java.util.Timer cannot schedule again.
     */
    private static void stopLocating() {
        LogUtils.logDebug(TAG, "stopLocating....");
        locating = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    static boolean markNeedRefresh() {
        return needRefresh = true;
    }

    static AddressResult setLastResult(AddressResult lastResult) {
        return LocationHelper.lastResult = lastResult;
    }

    public static void stopAll() {
        if (changeListener != null) {
            LocationChecker.getInstance(context).removeListener(changeListener);
            changeListener = null;
        }
        if (lookupTask != null) {
            // With cancel(true), the task's onPostExecute does not run, so a cancelled lookup
            // never reaches the callback.
            lookupTask.cancel(true);
            lookupTask = null;
        }
        stopLocating();
    }

    public static void startLocating(Context context, LocationCallback callback) {
        if (context != null && callback != null) {
            // A stored result is reused only while needRefresh is false.
            if (lastResult != null && !needRefresh) {
                callback.onReceiveAddress(lastResult);
            } else if (!started) {
                started = true;
                LocationHelper.context = context;
                LocationHelper.callback = callback;
                LogUtils.logDebug(TAG, "startGetLocation....");
                try {
                    locating = true;
                    LogUtils.logDebug(TAG, "scheduleStopLocating....");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new LocatingTimeoutTask(), 5000);
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {
                        if (handler == null) {
                            handler = new Handler(new LocationMessageCallback());
                        }
                        if (locationListener == null) {
                            locationListener = new LocationUpdateListener();
                        }
                        // Network-provider updates arrive at intervals of 2000 ms with a 0 m
                        // minimum distance, until stopLocating removes the listener.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0.0f, locationListener);
                    }
                } catch (Exception ex) {
                    LogUtils.logThrowable(TAG, ex);
                }
            }
        }
    }

    static void handleLocation(Location location) {
        LogUtils.logDebug(TAG, "start package location info..." + location);
        try {
            LocationInfo locationInfo = new LocationInfo(location);
            LocationDispatcher.fillWifiInfo(context, locationInfo);
            CellLocationManager.fillCellInfo(context, locationInfo);
            LogUtils.logDebug(TAG, "startTask....");
            // only query address for the last time.
            if (lookupTask != null) {
                lookupTask.cancel(true);
                lookupTask = null;
            }
            // The task captures the callback stored by startLocating, so it reports to whichever
            // caller began the current pass.
            lookupTask = new AddressLookupTask(context, callback, locationInfo);
            lookupTask.execute();
        } catch (Exception e) {
            LogUtils.logThrowable(TAG, e);
        }
    }

    /**
     * Runs after a successful lookup. From then on, startLocating calls are answered from
     * lastResult until markNeedRefresh is called. The change listener is added only once until
     * stopAll removes it.
     */
    static void startLocationCheck() {
        needRefresh = false;
        if (changeListener == null) {
            LogUtils.logInfo(TAG, "start to check location change ....");
            changeListener = new LocationChangeChecker();
            LocationChecker.getInstance(context).addListener(changeListener);
        }
    }


}
