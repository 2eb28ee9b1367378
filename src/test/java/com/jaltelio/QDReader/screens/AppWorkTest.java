package com.jaltelio.QDReader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.CoverADActivity;
import com.jaltelio.QDReader.ui.bookmenu.CrashActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SplashActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** The work around the main screen: startup, the crash report and the cover ad. */
@RunWith(AppTestRunner.class)
public class AppWorkTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private static File conf(MainActivity main) {
		return new File(main.app.getHelper().getConfigDir() + "Conf.json");
	}

	/** A fresh start fetches the config; a later start uploads the settings. */
	@Test
	public void startupWorkRuns() throws Exception {
		MainActivity main = ScreensSupport.main();
		assertTrue(ScreensSupport.waitUntil(() -> conf(main).exists(), 20000));
		String installed = ContentHelper.lookup(main.getDataAccess(), "SettingInstallTime", null);
		assertNotNull(installed);
		assertNull(ContentHelper.lookup(main.getDataAccess(), "SettingLastUploadUserSettingTimeNew", null));

		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity later = (MainActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(20000));
		assertTrue(ScreensSupport.waitUntil(
				() -> ContentHelper.lookup(later.getDataAccess(), "SettingLastUploadUserSettingTimeNew", null) != null, 20000));
		Map<String, String> uploaded = BookServer.getUploadedSettings();
		assertEquals(installed, uploaded.get("SettingInstallTime"));
		assertEquals("2", ContentHelper.lookup(later.getDataAccess(), "SettingOpenAppTimes", null));
	}

	/** An uncaught exception posts a notice; its screen sends the report to the server. */
	@Test
	public void crashReportReachesServer() throws Exception {
		int before = BookServer.getCrashReports().size();
		CrashActivity activity = crashScreen();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ScreensSupport.waitUntil(activity::isFinishing, 20000));
		assertEquals(before + 1, BookServer.getCrashReports().size());
		assertTrue(BookServer.getCrashReports().get(before).get("content").contains("书页翻不过去"));
	}

	/** The main screen meets an uncaught exception; the user opens its notice. */
	private static CrashActivity crashScreen() throws Exception {
		ScreensSupport.main();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("书页翻不过去"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(nm).getNotification(999);
		return (CrashActivity) AppTestSupport.launch(shadowOf(notice.contentIntent).getSavedIntent());
	}

	/** Cover ad on but its images no longer cached: the ad screen goes straight on to the main screen, once. */
	@Test
	public void coverAdWithoutImagesGoesOnOnce() throws Exception {
		BookServer.setSplashEnable(1);
		try {
			MainActivity main = ScreensSupport.main();
			assertTrue(ScreensSupport.waitUntil(() -> conf(main).exists(), 20000));
			File ad = new File(main.app.getHelper().getImageDir() + "splash_ad.png");
			assertTrue(ScreensSupport.waitUntil(ad::exists, 20000));
			assertTrue(ad.delete());
			Robolectric.buildActivity(SplashActivity.class).setup();
			CoverADActivity cover = (CoverADActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(20000));
			assertTrue(cover.isFinishing());
			assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
			assertNull(AppTestSupport.waitForStartedActivity(5000));
		} finally {
			BookServer.setSplashEnable(0);
		}
	}

	/** Offline, the crash screen says so and sends nothing. */
	@Test
	public void crashReportOfflineIsNotSent() throws Exception {
		int before = BookServer.getCrashReports().size();
		crashScreen();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ScreensSupport.waitUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(before, BookServer.getCrashReports().size());
	}

	/** The report goes out off the main thread: a server that doesn't answer doesn't hold the screen. */
	@Test
	public void crashReportToASilentServerDoesNotHoldTheScreen() throws Exception {
		CrashActivity activity = crashScreen();
		AppTestSupport.stopServer();
		try {
			try (ServerSocket silent = new ServerSocket(80)) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				long start = System.currentTimeMillis();
				shadowOf(Looper.getMainLooper()).idle();
				long took = System.currentTimeMillis() - start;
				assertTrue("the send button held the screen " + took + " ms", took < 15000);
			}
			assertTrue(ScreensSupport.waitUntil(() -> "发送错误报告失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
			assertTrue(ScreensSupport.waitUntil(activity::isFinishing, 5000));
		} finally {
			AppTestSupport.startServer();
		}
	}

	/** With the cover ad on in the cached config, the splash shows it, and it goes on to the main screen once. */
	@Test
	public void coverAdShowsThenMainOnce() throws Exception {
		BookServer.setSplashEnable(1);
		try {
			MainActivity main = ScreensSupport.main();
			assertTrue(ScreensSupport.waitUntil(() -> conf(main).exists(), 20000));
			main.finish();
			Robolectric.buildActivity(SplashActivity.class).setup();
			Intent cover = AppTestSupport.waitForStartedActivity(20000);
			assertEquals(CoverADActivity.class.getName(), cover.getComponent().getClassName());
			CoverADActivity ad = (CoverADActivity) AppTestSupport.launch(cover);
			assertNotNull(((ImageView) ad.findViewById(R.id.image)).getDrawable());
			assertNull(shadowOf(ad).peekNextStartedActivity());
			Intent next = AppTestSupport.waitForStartedActivity(10000);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertNull(AppTestSupport.waitForStartedActivity(5000));
		} finally {
			BookServer.setSplashEnable(0);
		}
	}
}
