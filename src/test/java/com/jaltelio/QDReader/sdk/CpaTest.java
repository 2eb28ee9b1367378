package com.jaltelio.QDReader.sdk;

import static com.jaltelio.QDReader.sdk.SdkTestSupport.app;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.cpa.CPAActivity;
import com.jaltelio.QDReader.cpa.CPAService;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;

import bookserver.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The CPA offer wall from the user centre: its page, the app download service and the reward claim. */
@RunWith(AppTestRunner.class)
public class CpaTest {
	private static final String PKG = "com.example.weather";
	private ActivityController<CPAActivity> controller;
	private CPAActivity wall;

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Before
	public void openWallFromUserCentre() throws Exception {
		// The wall is offered to readers whose balance is at most the configured minimum (0).
		BookServer.setBalance(BookServer.getUserId("reader01"), 0);
		MainActivity main = (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
		SdkTestSupport.signIn();
		main.findViewById(R.id.main_btn2).performClick();
		assertTrue(idleUntil(() -> main.findViewById(R.id.down_load_view) != null
				&& main.findViewById(R.id.down_load_view).isShown(), 8000));
		main.findViewById(R.id.down_load_view).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(CPAActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("UserCenter", next.getStringExtra("Source"));
		controller = Robolectric.buildActivity(CPAActivity.class, next).setup();
		wall = controller.get();
	}

	/** The offer page's script calls the object the activity put on its WebView as window.SDK. */
	private Object sdk() {
		WebView web = (WebView) wall.findViewById(R.id.webview);
		return shadowOf(web).getJavascriptInterface("SDK");
	}

	private void pageCalls(String method, String... args) {
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Object bridge = sdk();
		try {
			java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
			m.setAccessible(true);
			m.invoke(bridge, (Object[]) args);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The page asks for the apk; CPAService (as the system runs it) downloads it. */
	private File downloadApk() throws Exception {
		pageCalls("download", "http://r.appstore.example/apk/" + PKG + ".apk", PKG, "天气通", "5", "sig-1");
		assertTrue(idleUntil(() -> ShadowToast.showedToast("开始下载:天气通"), 2000));
		Intent service = SdkTestSupport.startedService(CPAService.class);
		assertEquals(PKG, service.getStringExtra("packageName"));
		Robolectric.buildService(CPAService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(downloading(nm));
		File apk = new File(wall.app.getHelper().getDownloadDir() + PKG + ".apk");
		assertTrue(idleUntil(() -> apk.exists() && !downloading(nm), 10000));
		return apk;
	}

	private static boolean downloading(NotificationManager nm) {
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
			if ("正在下载:天气通".equals(String.valueOf(n.tickerText))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void offerWallLoadsThePageAndShowsTheBalance() throws Exception {
		assertTrue(shadowOf((WebView) wall.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://h5.partner.example/reader/index.html?channelid="));
		assertNotNull(sdk());
		TextView title = (TextView) wall.findViewById(R.id.cpa_layout_title);
		assertTrue(idleUntil(() -> title.getVisibility() == View.VISIBLE, 5000));
		assertEquals("阅读币:0", title.getText().toString());
	}

	@Test
	public void serviceDownloadsTheAppAndTheWallOpensTheInstaller() throws Exception {
		File apk = downloadApk();
		assertTrue(apk.length() > 0);
		Intent installer = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
	}

	@Test
	public void wallLeftAndReopenedOpensTheInstallerOnce() throws Exception {
		controller.pause().stop().restart().resume();
		downloadApk();
		assertNotNull(AppTestSupport.waitForStartedActivity(2000));
		assertNull(AppTestSupport.waitForStartedActivity(1000));
	}

	@Test
	public void openingTheInstalledAppClaimsItsReward() throws Exception {
		downloadApk();
		AppTestSupport.waitForStartedActivity(2000);
		// the user installs it: the system adds the package and tells the wall
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(PKG, PKG + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		Intent opened = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(launcher, opened.getComponent());
		// back from the app: the reward is claimed
		controller.pause().resume();
		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		assertEquals("成功领取5阅读币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void rewardForAnAppTheWallDoesNotKnowIsRefused() throws Exception {
		// the user opens an app the page offered but the offer service doesn't list
		String other = "com.example.other";
		pageCalls("download", "http://r.appstore.example/apk/" + other + ".apk", other, "别的应用", "9", "sig-2");
		PackageInfo info = new PackageInfo();
		info.packageName = other;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(other, other + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		pageCalls("open", other);
		controller.pause().resume();
		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		assertEquals("领取阅读币失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("该应用不在推荐列表中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
