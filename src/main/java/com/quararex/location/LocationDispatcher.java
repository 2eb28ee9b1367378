package com.quararex.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.quararex.location.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取周围WIFI信息
 */
public final class LocationDispatcher {

	private LocationDispatcher() {
	}

	/**
	 * Fills the info's wifiList with the last scan results, strongest signal first. wifiList stays
	 * unset when Wi-Fi is off or nothing was found.
	 */
	public static void fillWifiInfo(Context context, LocationInfo curInfo) {
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm == null || !wm.isWifiEnabled()) {
				return;
			}
			List<ScanResult> results = wm.getScanResults();
			if (results == null || results.isEmpty()) {
				return;
			}
			ArrayList wifiList = new ArrayList();
			for (ScanResult result : results) {
				if (result == null || result.BSSID == null) {
					continue;
				}
				ItemClickListener wifi = new ItemClickListener();
				wifi.rssi = String.valueOf(result.level);
				wifi.mac = result.BSSID;
				if (result.SSID != null) {
					wifi.ssid = result.SSID;
				}
				if (result.capabilities != null) {
					wifi.capabilities = result.capabilities;
				}
				wifi.frequency = String.valueOf(result.frequency);
				wifi.channel = String.valueOf(getChannel(result.frequency));
				wifiList.add(wifi);
			}
			if (!wifiList.isEmpty()) {
				Collections.sort(wifiList);
				curInfo.wifiList = wifiList;
			}
		} catch (Exception e) {
			LogUtils.logThrowable("LocationDispatcher", e);
		}
	}

	// 2.4G: 2412 MHz is channel 1, 5 MHz apart; 5G: 5000 MHz + 5 MHz per channel
	private static int getChannel(int frequency) {
		if (frequency >= 2412 && frequency <= 2472) {
			return (frequency - 2412) / 5 + 1;
		} else if (frequency == 2484) {
			return 14;
		} else if (frequency >= 5000) {
			return (frequency - 5000) / 5;
		}
		return -1;
	}
}
