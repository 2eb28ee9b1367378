/*
 * Gets a one-off or auto-updating position by running GPS (only for accurate requests), network
 * and two custom sources in parallel, and delivers an AddressResult to a LocationCallback.
 * getLocation either answers from lastAddress when no change was reported, or calls startLocation,
 * which starts each source and a stop timer. Every source reports back through onReceiveLocation,
 * which decides whether to answer at once or only record the fix. The flags isLocating,
 * isBeforeReturn and isLocationChanged, plus locationList, carry state between these paths and
 * TimeoutHandlerCallback. LocationChecker change events enter through onLocationChanged.
 */
package com.quararex.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.quararex.location.LocationCallback;
import com.quararex.location.listener.LocationReceiver;
import com.quararex.location.LocationChangeListener;
import com.quararex.location.LocationChecker;
import com.quararex.location.LocationDispatcher;
import com.quararex.location.LocationCache;
import com.quararex.location.log.GeoUtil;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;
import com.quararex.location.LocationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public final class CurrentLocationProvider implements LocationReceiver, LocationChangeListener {

	/*** 精确位置 为true,否则为粗略 */
	private boolean isAccurate;
	/*** 是否不能返回前一次缓存位置 */
	private boolean isBeforeReturn;

	/**
	 * When true, a LocationChecker change event restarts locating, and later fixes are compared
	 * against lastAddress instead of only being stored.
	 */
	private boolean isAutoUpdate;
	/** 位置定位超时时间 */
	private long timeout = 5000;
	/** 停止定位 **/
	private Timer stopTimer;

	private LocationManager locationManager;
	private GpsLocationListener gpsListener;
	private NetworkLocationListener networkListener;
	private CustomLocationProvider customLocationProvider;
	private CustomLocationProvider2 customLocationProvider2;

	/**
	 * Set by startLocation and cleared when a location is returned or the timeout finds nothing;
	 * while it is set, startLocation does nothing.
	 */
	boolean isLocating;
	/**
	 * Set by LocationChecker events or by a timeout winner with source above 4; while it is false
	 * and lastAddress is set, getLocation answers from lastAddress without locating.
	 */
	boolean isLocationChanged;

	private Context context;
	AddressResult lastAddress;
	LocationCallback locationCallback;
	Handler handler;
	/**
	 * Fixes gathered in the current round and cleared by startLocation; they are sorted by
	 * LocationInfo's ordering so that index 0 is taken as the best.
	 */
	ArrayList<LocationInfo> locationList;

	public CurrentLocationProvider(Context pContext) {
		this.context = pContext;
		this.locationList = new ArrayList<LocationInfo>();
		// The handler dispatches to TimeoutHandlerCallback, which reacts to message -1000 by
		// answering with the best fix in locationList.
		this.handler = new Handler(new TimeoutHandlerCallback(this));
		LocationChecker.getInstance(context).addListener(this);
	}

	void logLocationList() {
		for (LocationInfo info : locationList) {
			LogUtils.logDebug("CurrentLocationProvider", "<<<<<<<<<<<"
					+ info.toString());
		}
	}

	/**
	 * Stops every source and the timer, unregisters from LocationChecker and drops the context,
	 * handler and list, so startLocation cannot run again on this instance.
	 */
	public final void release() {
		lastAddress = null;
		if (customLocationProvider != null) {
			customLocationProvider.stopUpdates();
			customLocationProvider = null;
		}
		if (networkListener != null) {
			networkListener.stopUpdates();
			networkListener = null;
		}
		if (gpsListener != null) {
			gpsListener.stopUpdates();
			gpsListener = null;
		}
		if (customLocationProvider2 != null) {
			customLocationProvider2.stopUpdates();
			customLocationProvider2 = null;
		}
		locationCallback = null;
		locationManager = null;
		if (stopTimer != null) {
			stopTimer.cancel();
			stopTimer = null;
		}
		LocationChecker.getInstance(context).removeListener(this);
		handler = null;
		locationList = null;
		context = null;
	}

	final void returnLocation(LocationInfo location) {
		LogUtils.logWarning("CurrentLocationProvider", "returnLocation : "
				+ location);
		// Only GPS is stopped here; network and custom sources may still deliver fixes, which then
		// take the branch where isBeforeReturn is false.
		if (this.gpsListener != null) {
			this.gpsListener.stopUpdates();
		}
		if (this.stopTimer != null) {
			this.stopTimer.cancel();
			this.stopTimer = null;
		}
		this.isLocating = false;
		// Clearing isBeforeReturn means later fixes in this round only update lastAddress instead
		// of calling back again, except in the auto-update cases.
		this.isBeforeReturn = false;
		AddressResult result = new AddressResult();
		result.latitude = location.latitude;
		result.longitude = location.longitude;
		result.accuracy = location.accuracy;
		lastAddress = result;
		if (this.locationCallback != null) {
			this.locationCallback.onReceiveAddress(result);
		}
	}

	public final AddressResult getLastAddress() {
		return this.lastAddress;
	}

	final void cacheLocation(LocationInfo location) {
		// Only sources below 3, which include GPS (1) and network (2), are enriched with cell and
		// Wi-Fi data and saved.
		if (location.source < 3) {
			CellLocationManager.fillCellInfo(context, location);
			LocationDispatcher.fillWifiInfo(context, location);
			LocationCache.getInstance(context).saveData(location);
		}
	}

	/**
	 * Guarded by isLocating so that overlapping requests do not start sources twice; listeners are
	 * created once and reused, and GPS is created only for accurate requests.
	 */
	private void startLocation(boolean isAccurate) {
		if (!isLocating) {
			LogUtils.logDebug("CurrentLocationProvider", "startLocation, isAccurate : "+ isAccurate);
			isLocating = true;
			if (isAccurate && gpsListener == null) {
				gpsListener = new GpsLocationListener(locationManager);
			}
			if (networkListener == null) {
				networkListener = new NetworkLocationListener(locationManager);
			}
			if (customLocationProvider == null) {
				customLocationProvider = new CustomLocationProvider(context);
			}
			if (customLocationProvider2 == null) {
				customLocationProvider2 = new CustomLocationProvider2(context);
			}
			locationList.clear();
			if (isAccurate && gpsListener != null) {
				gpsListener.startUpdates(this, timeout);
			}
			if (networkListener != null) {
				networkListener.startUpdates(this);
			}
			if (customLocationProvider != null) {
				customLocationProvider.startUpdates(this);
			}
			if (customLocationProvider2 != null) {
				customLocationProvider2.startUpdates(this);
			}
			LogUtils.logDebug("CurrentLocationProvider", "scheduleStopLocation...");
			if (stopTimer != null) {
				stopTimer.cancel();
				stopTimer = null;
			}
			stopTimer = new Timer();
			// StopLocationTask runs once after timeout ms (3000 after getLocation); the previous
			// timer is cancelled first so that only one is pending.
			stopTimer.schedule(new StopLocationTask(this), timeout);
		}
	}

	@Override
	public final void onLocationChanged() {
		LogUtils.logDebug("CurrentLocationProvider", "location is changed,mIsAutoUpdate :" + isAutoUpdate);
		isLocationChanged = true;
		if (isAutoUpdate) {
			// Restarts in coarse mode without setting isBeforeReturn, so a source below 3 that
			// arrives while isLocationChanged is true is returned at once.
			startLocation(false);
		}
	}

	@Override
	public final void onReceiveLocation(LocationInfo location) {
		LogUtils.logDebug("CurrentLocationProvider", "onReceiveLocation : " + location);
		LogUtils.logDebug("CurrentLocationProvider", "dealWithLocation, mIsBeforeReturn : "
				+ isBeforeReturn + " ,mIsAccurate : " + isAccurate
				+ " ,mIsAutoUpdate : " + isAutoUpdate + " ,mIsLocationChanged : "
				+ isLocationChanged +", mIsLocating : " +isLocating);
		LogUtils.logDebug("CurrentLocationProvider", "LocationInfo : " + location);
		// Null and fake fixes are ignored entirely, neither collected nor cached.
		if (location != null && !location.isFake) {
			locationList.add(location);
			// While awaiting the first answer, accurate requests return only a GPS fix (source 1)
			// and coarse ones any source up to 3. For example, in accurate mode a network fix with
			// source 2 is only added to locationList and may still win at the timeout.
			if (this.isBeforeReturn) {
				if (!isLocating) {
					returnLocation(location);
				} else {
					if (isAccurate) {
						if (location.source == 1) {
							returnLocation(location);
						}
					} else {
						if (location.source <= 3) {
							returnLocation(location);
						}
					}
				}
			} else {
				if (location.source < 3) {
					if (this.isAutoUpdate) {
						if (this.isLocationChanged) {
							returnLocation(location);
						} else {
							// In auto-update mode with no reported change, a fix farther than 500
							// from lastAddress (per GeoUtil.distanceBetween) is returned, while a
							// closer one silently replaces lastAddress.
							float distance = GeoUtil.distanceBetween(
									Double.valueOf(lastAddress.latitude), Double.valueOf(lastAddress.longitude),
									Double.valueOf(location.latitude),
									Double.valueOf(location.longitude));
							if (distance > 500) {
								returnLocation(location);
							} else {
								AddressResult result = new AddressResult();
								result.latitude = location.latitude;
								result.longitude = location.longitude;
								result.accuracy = location.accuracy;
								lastAddress = result;
							}
						}
					} else {
						// Without auto-update, lastAddress becomes the best fix collected so far,
						// which is not necessarily this one.
						Collections.sort(locationList);
						logLocationList();
						LocationInfo bestLocationInfo = locationList.get(0);
						AddressResult result = new AddressResult();
						result.latitude = bestLocationInfo.latitude;
						result.longitude = bestLocationInfo.longitude;
						result.accuracy = bestLocationInfo.accuracy;
						lastAddress = result;
					}
					this.isLocationChanged = false;
				}
			}
			cacheLocation(location);
		}
	}

	/**
	 * Records the mode and callback and sets the timeout to 3000 ms. If no change was reported and
	 * an address exists, it is delivered synchronously; otherwise the answer arrives later through
	 * returnLocation or, at the timeout, through TimeoutHandlerCallback.
	 */
	public final void getLocation(boolean isAccurate, boolean isAutoUpdate,
			LocationCallback locationCallback) {
		this.isAccurate = isAccurate;
		this.isAutoUpdate = isAutoUpdate;
		this.timeout = 3000l;
		this.locationCallback = locationCallback;
		if (!isLocationChanged && lastAddress != null) {
			LogUtils.logDebug("CurrentLocationProvider", "Location not changed , return lat : "
							+ lastAddress.latitude + ", lng : "
							+ lastAddress.longitude + ", acc :"
							+ lastAddress.accuracy);
			if (locationCallback != null) {
				locationCallback.onReceiveAddress(lastAddress);
			}
		} else {
			if (locationManager == null) {
				// Fetched lazily once; release nulls it.
				locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
			}
			isBeforeReturn = true;
			startLocation(isAccurate);
		}
	}
}
