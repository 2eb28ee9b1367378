package com.jaltelio.QDReader.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.util.ReflectionHelpers;

/** What the SDK tests share: the radio state a device reports, fixes, and waiting for the app's threads. */
final class SdkTestSupport {
	private SdkTestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The location SDK keeps process-wide singletons; each test starts from a fresh SDK as a new process would. */
	static void freshLocationSdk() throws Exception {
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.location.LocationPrefs"), "instance", null);
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.location.LocationCache"), "instance", null);
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.location.AddressService"), "instance", null);
		com.quararex.location.log.LogUtils.context = null;
		Class<?> checker = Class.forName("com.quararex.location.LocationChecker");
		ReflectionHelpers.setStaticField(checker, "instance", ReflectionHelpers.callConstructor(checker));
		Class<?> helper = Class.forName("com.quararex.location.LocationHelper");
		for (String name : new String[] { "handler", "timer", "lookupTask", "changeListener", "lastResult", "context",
				"callback", "locationManager", "locationListener" }) {
			ReflectionHelpers.setStaticField(helper, name, null);
		}
		ReflectionHelpers.setStaticField(helper, "started", false);
		ReflectionHelpers.setStaticField(helper, "locating", false);
		ReflectionHelpers.setStaticField(helper, "needRefresh", true);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** The Wi-Fi networks a scan sees: pairs of BSSID and level. */
	static void wifiScan(Object... bssidLevel) {
		WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (int i = 0; i < bssidLevel.length; i += 2) {
			results.add(ShadowScanResult.newInstance("net" + i, (String) bssidLevel[i], "[WPA2]", (Integer) bssidLevel[i + 1], 2437));
		}
		shadowOf(wm).setScanResults(results);
	}

	/** The GSM cell the phone is on. */
	static void gsmCell(int cid, int lac) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setSimOperator("46001");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf(tm).setCellLocation(cell);
	}

	/** A fix from a provider reaches the listeners registered for it. */
	static void fix(String provider, double lat, double lng, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper with short real sleeps until the condition holds (or the time is up). */
	static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Runs the looper for a while of real time, for work that must not happen. */
	static void idleFor(long millis) throws InterruptedException {
		idleUntil(() -> false, millis);
	}

	/** Signs the reader in with the app's own login request, as the login screen does. */
	static void signIn() {
		new com.jaltelio.QDReader.stat.BookDownloader((com.jaltelio.QDReader.ui.bookmenu.BaseApplication) app(), 0)
				.requestLogin("reader01", "pass1234");
	}

	/** The recommend SDK keeps its state in statics; each test starts from a fresh SDK as a new process would. */
	static void freshRecommendSdk() throws Exception {
		com.quararex.recommend.api.RecommendAPI.bInit = false;
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.recommend.config.RecommendCache"), "instance", null);
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.recommend.ui.HtmlAppListActivity"), "instance", null);
		ReflectionHelpers.setStaticField(Class.forName("com.quararex.recommend.ui.HtmlAppDetailActivity"), "instance", null);
	}

	/** The next intent that started a service of the given class (others started meanwhile are passed over), or null. */
	static android.content.Intent startedService(Class<?> service) {
		android.content.Intent next;
		while ((next = shadowOf(app()).getNextStartedService()) != null) {
			if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** A single value from an app database, or null. */
	static String dbValue(String dbName, String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, args);
			try {
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}
}
