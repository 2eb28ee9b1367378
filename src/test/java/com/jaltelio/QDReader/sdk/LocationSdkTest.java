package com.jaltelio.QDReader.sdk;

import static com.jaltelio.QDReader.sdk.SdkTestSupport.app;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.dbValue;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.fix;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.gsmCell;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.idleFor;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.idleUntil;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.wifiScan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.location.AddressResult;
import com.quararex.location.CurrentLocationProvider;
import com.quararex.location.GeoApi;
import com.quararex.location.LocationCallback;
import com.quararex.location.LocationPrefs;
import com.quararex.location.LocationService;
import com.quararex.location.test.LocationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The location SDK through its own test screen and GeoApi, with fixes, cells and scans set on Robolectric's shadows. */
@RunWith(AppTestRunner.class)
public class LocationSdkTest {
	private static final String MAC = "00:11:22:33:44:55";
	private LocationActivity screen;

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Before
	public void device() throws Exception {
		SdkTestSupport.freshLocationSdk();
		wifiScan(MAC, -40, "66:77:88:99:aa:bb", -70);
		gsmCell(4101, 22);
		screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private ServiceController<LocationService> runStartedService() {
		Intent started = SdkTestSupport.startedService(LocationService.class);
		assertNotNull(started);
		// the service locates only inside its configured hours; the whole day here
		LocationPrefs.getInstance(app()).setPre3Start(0);
		LocationPrefs.getInstance(app()).setPre4End(23);
		return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
	}

	private static String cached(String key, String column) {
		return dbValue("location.db", "select cast(" + column + " as text) from table_3 where id = ?", key);
	}

	@Test
	public void locateStartsServiceThatCachesTheFixUnderWifiAndCell() throws Exception {
		click(R.id.location_txt);
		runStartedService();
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertTrue(idleUntil(() -> cached(MAC, "col_1") != null, 5000));
		assertEquals(31.2304, Double.parseDouble(cached(MAC, "col_1")), 1e-6);
		assertEquals("2", cached(MAC, "col_4"));
		assertEquals(121.4737, Double.parseDouble(cached("4101|22|460|01", "col_2")), 1e-6);
		assertEquals("YOUR_GEO_APP_KEY", app().getSharedPreferences("Location", Context.MODE_PRIVATE).getString("location_app_key", null));
	}

	@Test
	public void accurateWaitsForGpsAndShowsTheBestFix() throws Exception {
		click(R.id.accurate);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertEquals(0, ShadowToast.shownToastCount());
		fix(LocationManager.GPS_PROVIDER, 31.2310, 121.4740, 8f);
		assertEquals("addr ,lat : 31.231000, lng : 121.474000, acc : 8.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accurateWithoutGpsFallsBackToNetworkAtTimeout() throws Exception {
		click(R.id.accurate);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() > 0, 6000));
		assertEquals("addr ,lat : 31.230400, lng : 121.473700, acc : 40.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fuzzyShowsTheFirstFixThenTheSameUntilAMove() throws Exception {
		click(R.id.fuzzy);
		fix(LocationManager.NETWORK_PROVIDER, 39.9042, 116.4074, 120f);
		assertEquals("addr ,lat : 39.904200, lng : 116.407400, acc : 120.0", ShadowToast.getTextOfLatestToast());
		click(R.id.fuzzy);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("addr ,lat : 39.904200, lng : 116.407400, acc : 120.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fuzzyOnAnotherDayAnswersFromTheCacheWithoutAFix() throws Exception {
		click(R.id.fuzzy);
		fix(LocationManager.NETWORK_PROVIDER, 39.9042, 116.4074, 120f);
		assertTrue(idleUntil(() -> cached(MAC, "col_1") != null, 5000));
		screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		click(R.id.fuzzy);
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000));
		assertEquals("addr ,lat : 39.9042, lng : 116.4074, acc : 120.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reverseGeocodeShowsAddressThenConvertedCoordinates() throws Exception {
		click(R.id.goto_reverse);
		fix(LocationManager.NETWORK_PROVIDER, 30.2841, 120.1551, 50f);
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 2, 8000));
		assertTrue(ShadowToast.showedToast("1.1 km N of Hangzhou"));
		String[] converted = ShadowToast.getTextOfLatestToast().split(",");
		double lat = Double.parseDouble(converted[0]), lng = Double.parseDouble(converted[1]);
		// GCJ-02 moves a point in China by a few hundred metres
		assertTrue(lat != 30.2841 && Math.abs(lat - 30.2841) < 0.01);
		assertTrue(lng != 120.1551 && Math.abs(lng - 120.1551) < 0.01);
	}

	@Test
	public void receivedAddressIsLoggedInTheAppsOwnFilesOnly() throws Exception {
		click(R.id.goto_reverse);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		// the address, then the converted coordinates
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 2, 8000));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "location.log").exists());
		String log = new String(Files.readAllBytes(new File(app().getFilesDir(), "location.log").toPath()), "UTF-8");
		assertTrue(log.contains("Shanghai centre"));
	}

	@Test
	public void stopButtonStopsTheLocationService() throws Exception {
		click(R.id.location_txt);
		ServiceController<LocationService> service = runStartedService();
		click(R.id.stop);
		Intent stopped = shadowOf(app()).getNextStoppedService();
		assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		idleFor(500);
		assertNull(cached(MAC, "col_1"));
	}

	@Test
	public void autoUpdatePushesAFixMoreThan500mAway() throws Exception {
		final List<AddressResult> pushed = new ArrayList<AddressResult>();
		CurrentLocationProvider provider = new CurrentLocationProvider(app());
		provider.getLocation(true, true, new Recorder(pushed));
		fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 8f);
		assertEquals(1, pushed.size());
		fix(LocationManager.NETWORK_PROVIDER, 31.2404, 121.4737, 40f);
		assertEquals(2, pushed.size());
		assertEquals("31.240400", pushed.get(1).latitude);
	}

	@Test
	public void autoUpdateKeepsAFixWithin500mQuiet() throws Exception {
		final List<AddressResult> pushed = new ArrayList<AddressResult>();
		CurrentLocationProvider provider = new CurrentLocationProvider(app());
		provider.getLocation(true, true, new Recorder(pushed));
		fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 8f);
		fix(LocationManager.NETWORK_PROVIDER, 31.2334, 121.4737, 40f);
		assertEquals(1, pushed.size());
		assertEquals("31.233400", provider.getLastAddress().latitude);
	}

	@Test
	public void checkerAlarmComparesScansWithTheBaseline() throws Exception {
		click(R.id.goto_reverse);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertTrue(idleUntil(() -> ShadowToast.showedToast("Shanghai centre"), 8000));
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// same networks: the address is still good and comes back at once
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		idleFor(200);
		int toasts = ShadowToast.shownToastCount();
		click(R.id.goto_reverse);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// moved: other networks and another cell, so the next request locates again
		wifiScan("de:ad:be:ef:00:01", -55);
		gsmCell(5202, 31);
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		idleFor(200);
		toasts = ShadowToast.shownToastCount();
		click(R.id.goto_reverse);
		assertEquals(toasts, ShadowToast.shownToastCount());
		fix(LocationManager.NETWORK_PROVIDER, 39.9042, 116.4074, 40f);
		assertTrue(idleUntil(() -> ShadowToast.showedToast("Beijing centre"), 8000));
	}

	@Test
	public void checkerKeepsTheAddressWhileTheSameNetworksAreSeen() throws Exception {
		click(R.id.goto_reverse);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 2, 8000));
		// the same networks, a little weaker, while the phone hands over to another cell
		wifiScan(MAC, -48, "66:77:88:99:aa:bb", -75);
		gsmCell(5202, 31);
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		idleFor(200);
		click(R.id.goto_reverse);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Shanghai centre", ShadowToast.getTextOfLatestToast());
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 4, 8000));
	}

	@Test
	public void geoApiStopEndsTheChecksAndTheService() throws Exception {
		click(R.id.location_txt);
		SdkTestSupport.startedService(LocationService.class);
		click(R.id.goto_reverse);
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 40f);
		assertTrue(idleUntil(() -> ShadowToast.showedToast("Shanghai centre"), 8000));
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).peekNextScheduledAlarm());
		GeoApi.stop();
		assertNull(shadowOf(am).peekNextScheduledAlarm());
		assertEquals(LocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void testButtonShowsTheCellsAndNetworksSeen() throws Exception {
		click(R.id.test);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("cell : 1, wifi : 2\nCellInfo , type : 1 , mcc : 460 , mnc : 01 , cid : 4101 , lac : 22"));
	}

	@Test
	public void convertingToAnUnknownSystemGivesNothing() throws Exception {
		assertNull(GeoApi.convertCoordinates(app(), 31.2304, 121.4737, "19"));
		double[] same = GeoApi.convertCoordinates(app(), 31.2304, 121.4737, "11");
		assertEquals(31.2304, same[0], 1e-9);
	}

	private static final class Recorder implements LocationCallback {
		private final List<AddressResult> pushed;

		Recorder(List<AddressResult> pushed) {
			this.pushed = pushed;
		}

		@Override
		public void onLocateFailed() {
		}

		@Override
		public void onReceiveAddress(AddressResult addr) {
			pushed.add(addr);
		}
	}
}
