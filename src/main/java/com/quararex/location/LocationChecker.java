/*
 * Polls once a minute for whether the device has moved and calls each registered
 * LocationChangeListener when it has. The singleton keeps every listener together with the cell
 * and WiFi snapshot taken for it. The first addListener sets a repeating alarm and registers a
 * receiver for the alarm's action; removing the last listener cancels both. check takes a fresh
 * snapshot and, per listener, treats any stored WiFi MAC seen again as no move. Otherwise it
 * compares the stored cells against the current serving cell, and on a change it stores the new
 * snapshot and notifies. getInstance must have set a context before addListener.
 */
package com.quararex.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.quararex.location.LocationChangeListener;
import com.quararex.location.log.LogUtils;
import com.quararex.location.CellInfo;
import com.quararex.location.ItemClickListener;
import com.quararex.location.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 判断地址是否改变
 */
public class LocationChecker {
	
	private static final String TAG = LocationChecker.class.getSimpleName();
	
	/**
	 * Created eagerly; getInstance overwrites context on each call, so the last caller's context
	 * is the one used for the alarm and the receiver.
	 */
	private static LocationChecker instance = new LocationChecker();

	private AlarmManager alarmManager;
	private BroadcastReceiver receiver;
	
	private Context context;
	
	/**
	 * 地址监听Map
	 */
	private HashMap listeners;
	
	public static LocationChecker getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	private LocationChecker() {
	}
	
	public final void removeListener(LocationChangeListener loca) {
		if (loca == null) {
			LogUtils.logError(TAG, "LocationChangedListener is null");
		} else if (listeners != null) {
			synchronized (listeners) {
				listeners.remove(loca);
				// When the last listener leaves, the alarm is cancelled through a matching
				// PendingIntent (same action, request code 0). The receiver is then unregistered
				// and the map reset to null, so the next addListener sets everything up again.
				if (listeners.isEmpty()) {
					if (alarmManager != null) {
						Intent i = new Intent();
						i.setAction("alarm_check_location");
						PendingIntent pi = PendingIntent.getBroadcast(
								context, 0, i, 0);
						alarmManager.cancel(pi);
						alarmManager = null;
					}

					if (receiver != null && context != null) {
						context.getApplicationContext().unregisterReceiver(receiver);
					}

					listeners = null;
				}
			}
		}
	}
	
	public final void addListener(LocationChangeListener loca) {
		
		if (loca == null) {
			LogUtils.logError(TAG, "LocationChangedListener is null");
		} else {
			// Setup happens only when the map is null. The first alarm fires one minute from now,
			// then every minute, waking the device.
			if (listeners == null) {
				listeners = new HashMap();
				
				if (alarmManager == null) {
					alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
					Intent i = new Intent();
					i.setAction("alarm_check_location");
					PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
					alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + DateUtils.MINUTE_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, pi);
				}

				if (receiver == null) {
					receiver = new AlarmReceiver(this);
				}

				context.getApplicationContext().registerReceiver(receiver, new IntentFilter(
						"alarm_check_location"));
			}

			// The baseline is taken at registration, so the first check compares against the state
			// at that moment. Adding a listener again replaces its baseline.
			LocationInfo info = new LocationInfo((Location) null);
			CellLocationManager.fillCellInfo(context, info);
			LocationDispatcher.fillWifiInfo(context, info);

			synchronized (listeners) {
				listeners.put(loca, info);
			}
		}
	}
	
	/**
	 * Static and reads the checker's fields directly, so it does nothing until a listener has
	 * created the map.
	 */
	static void check(LocationChecker checker) {
		LogUtils.logInfo(TAG, "start check......");
		HashMap listeners = checker.listeners;
		if (listeners != null) {
			LocationInfo curInfo = new LocationInfo((Location) null);
			CellLocationManager.fillCellInfo(checker.context, curInfo);
			LocationDispatcher.fillWifiInfo(checker.context, curInfo);
			
			// The loop runs over a copy of the keys, so listeners added or removed meanwhile do
			// not break it.
			for (Iterator i = new ArrayList(listeners.keySet()).iterator(); i.hasNext();) {
				LocationChangeListener loca = (LocationChangeListener) i.next();
				LocationInfo lastInfo = (LocationInfo) listeners.get(loca);
				
				if (lastInfo == null) {
					continue;
				} 
				
				if (loca == null) {
					continue;
				}
				
				boolean wifiHit = false;
				// 没有命中任何基站时视为位置已改变
				boolean cellChanged = true;

				// If either side has no WiFi list, the WiFi test is skipped and the cell test
				// alone decides.
				if (lastInfo.wifiList == null || curInfo.wifiList == null) {
					LogUtils.logInfo(TAG, "current loactionInfo :" + curInfo.wifiList
							+ "last loctionInfo :" + lastInfo.wifiList);
				} else {

					// Only the first five stored networks are searched for in the whole current
					// list, e.g. with eight stored networks, indices 0 to 4.
					int count = lastInfo.wifiList.size();
					if (count > 5) {
						count = 5;
					}
					
					LogUtils.logInfo(TAG, ">>>>>>> check wifi......");
					for (int a = 0; a < count; a++) {
						ItemClickListener lastItem = (ItemClickListener) lastInfo.wifiList.get(a);
						for (int b = curInfo.wifiList.size() - 1; b >= 0; b--) {
							ItemClickListener curItem = (ItemClickListener) curInfo.wifiList.get(b);
							// A hit is the same network (BSSID) seen again, whatever its signal now.
							if (lastItem.mac.equals(curItem.mac)) {
								wifiHit = true;
								break;
							}
						}

						if (wifiHit) {
							LogUtils.logInfo(TAG, "wifi hit, location is not changed....");
							break;
						}
					}
				}

				if (wifiHit) {
					continue;
				}
				
				// With cell data missing on either side, the listener is notified only if a
				// current cell list exists, and that snapshot becomes its baseline. If the current
				// scan has no cells, nothing happens.
				if (lastInfo.cellList == null || curInfo.cellList == null
						|| curInfo.cellInfo == null) {
					if (curInfo.cellList != null) {
						listeners.put(loca, curInfo);
						loca.onLocationChanged();
					}
				} else {
					// Up to three stored cells (the serving cell first, then neighbours) are each
					// compared only with the current serving cell. An empty stored list skips the
					// loop and leaves cellChanged true.
					int curCellCount = lastInfo.cellList.size();
				
					if (curCellCount > 3) {
						curCellCount = 3;
					}
					LogUtils.logInfo(TAG, ">>>>>>> check cell ....");
					
					for (int a = 0; a < curCellCount; a++) {
						CellInfo cellInfo = (CellInfo) lastInfo.cellList.get(a);
						
						CellInfo curCell = curInfo.cellInfo;
						
						boolean hit = false;
						// A stored cell whose cid and lac are both "-" never counts as a hit.
						if (cellInfo.cid.equals("-") && cellInfo.lac.equals("-")) {
							hit = false;
						} else if (cellInfo.cid.equals(curCell.cid) && cellInfo.lac.equals(curCell.lac)) {
							hit = true;
						}

						if (hit) {
							// A hit counts as no move only if the rssi differs by under 50. A
							// stored neighbour with rssi 20 matched to the current serving cell's
							// 99 differs by 79, so it is treated as moved.
							int rssi = Math.abs(Integer.valueOf(cellInfo.rssi) - Integer.valueOf(curInfo.cellInfo.rssi));
								
							if (rssi < 50) {
								LogUtils.logInfo(TAG, "cell hit, current Rssi :" + curInfo.cellInfo.rssi + ", last Rssi :" + cellInfo.rssi + ", location is not change");
								cellChanged = false;
							} else {
								LogUtils.logInfo(TAG, "cell hit, current Rssi :" + curInfo.cellInfo.rssi + ", last Rssi :" + cellInfo.rssi + ", location is changed");
								cellChanged = true;
							}
							break;
						} else {
							// A miss keeps cellChanged true and moves on to the next stored cell;
							// only the first hit ends the loop.
							cellChanged = true;
						}
					}
					
					if (cellChanged) {
						// Make the current scan the new baseline, then notify.
						listeners.put(loca, curInfo);
						loca.onLocationChanged();
					}
				}
			}
		}
	}
}
