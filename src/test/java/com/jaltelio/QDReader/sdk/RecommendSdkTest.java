package com.jaltelio.QDReader.sdk;

import static com.jaltelio.QDReader.sdk.SdkTestSupport.app;
import static com.jaltelio.QDReader.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.recommend.FileUtil;
import com.quararex.recommend.api.RecommendAPI;
import com.quararex.recommend.js.AppSDK;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The recommend SDK from the user centre's button: the app wall page and its AppSDK bridge. */
@RunWith(AppTestRunner.class)
public class RecommendSdkTest {
	private MainActivity main;

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Before
	public void signedInUserCentre() throws Exception {
		SdkTestSupport.freshRecommendSdk();
		// the device has room for downloads
		ShadowStatFs.registerStats("/", 100000, 50000, 50000);
		main = (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
		SdkTestSupport.signIn();
		main.findViewById(R.id.main_btn2).performClick();
	}

	private HtmlAppListActivity openWall() throws Exception {
		main.findViewById(R.id.btnRecommend).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(HtmlAppListActivity.class.getName(), next.getComponent().getClassName());
		return (HtmlAppListActivity) AppTestSupport.launch(next);
	}

	/** The page's script reaches the SDK through the object the activity put on its WebView. */
	private static AppSDK bridge(Activity page) {
		WebView web = ((HtmlAppListActivity.class.isInstance(page)) ? ((HtmlAppListActivity) page).getWebView()
				: ((HtmlAppDetailActivity) page).getWebView());
		return (AppSDK) shadowOf(web).getJavascriptInterface("AppSDK");
	}

	@Test
	public void userCentreButtonOpensTheAppWall() throws Exception {
		Button button = (Button) main.findViewById(R.id.btnRecommend);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(RecommendAPI.bInit);
		assertTrue(RecommendAPI.check(main));
		HtmlAppListActivity wall = openWall();
		assertTrue(shadowOf(wall.getWebView()).getLastLoadedUrl().startsWith("https://h5.recommend.example/2001/index.html#"));
	}

	@Test
	public void bridgeGivesListAndDetailThenOpensTheDetailPage() throws Exception {
		AppSDK sdk = bridge(openWall());
		JSONObject list = new JSONObject(sdk.getListData());
		assertEquals(3, list.getJSONArray("AppList").length());
		JSONObject detail = new JSONObject(sdk.getDetailData("com.example.maps")).getJSONObject("AppDataDetail");
		assertEquals("出行地图", detail.getString("AppName"));
		sdk.openDetail("com.example.maps", "出行地图", "list");
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(HtmlAppDetailActivity.class.getName(), next.getComponent().getClassName());
		HtmlAppDetailActivity page = (HtmlAppDetailActivity) AppTestSupport.launch(next);
		assertEquals("https://h5.recommend.example/2001/detail.html?appid=com.example.maps&from=list", shadowOf(page.getWebView()).getLastLoadedUrl());
		assertEquals("出行地图", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void pageDataKeepsUntilItsExpiry() throws Exception {
		AppSDK sdk = bridge(openWall());
		sdk.setData("tab", "games", String.valueOf(System.currentTimeMillis() + 3600000L));
		sdk.setData("banner", "old", String.valueOf(System.currentTimeMillis() - 1000L));
		assertEquals("games", sdk.getData("tab"));
		assertNull(sdk.getData("banner"));
		assertNull(sdk.getData("never-set"));
	}

	@Test
	public void downloadOnWifiQueuesAndCountsOnTheUserCentreButton() throws Exception {
		AppSDK sdk = bridge(openWall());
		sdk.getListData();
		sdk.downloadApk("com.example.weather", 1);
		assertEquals("天气通已经加入队列等待下载", ShadowToast.getTextOfLatestToast());
		sdk.downloadApk("com.example.weather", 1);
		assertEquals("天气通已经在下载队列中等待", ShadowToast.getTextOfLatestToast());
		assertTrue(idleUntil(() -> RecommendAPI.getUpdateCount(app()) == 1, 10000));
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn2).performClick();
		SdkTestSupport.idleFor(300);
		assertEquals("1", ((Button) main.findViewById(R.id.btnRecommend)).getText().toString());
	}

	@Test
	public void downloadOffWifiAsksFirstOrWaitsForWifi() throws Exception {
		AppSDK sdk = bridge(openWall());
		sdk.getListData();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		sdk.downloadApk("com.example.notes", 1);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("当前网络不是WiFi"));
		app().getSharedPreferences("recommend_settings_prefs", 0).edit().putInt("b_wifi_download", 1).commit();
		sdk.downloadApk("com.example.maps", 1);
		assertEquals("出行地图在WiFi联网后将自动下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallRefusesWithoutInitAndDetailOfUnknownAppIsEmpty() throws Exception {
		RecommendAPI.bInit = false;
		assertTrue(!RecommendAPI.openRecommendActivity(main));
		assertEquals("init failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!RecommendAPI.init(main, "", "am_"));
		assertEquals("AppId must be seted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(RecommendAPI.init(main, "RECOMMEND_APP_ID", "am_"));
		AppSDK sdk = bridge(openWall());
		assertEquals("", sdk.getDetailData("com.example.unknown"));
	}

	@Test
	public void appendingInTheInternalFallbackKeepsWhatWasWritten() throws Exception {
		// the folder asked for cannot be made: a plain file stands where it should be
		File taken = new File(app().getCacheDir(), "recommend");
		taken.createNewFile();
		StringBuffer path = new StringBuffer();
		FileOutputStream out = FileUtil.openOutputStream(app(), taken.getPath(), "apps.log", false, path);
		out.write("first\n".getBytes("UTF-8"));
		out.close();
		out = FileUtil.openOutputStream(app(), taken.getPath(), "apps.log", true, new StringBuffer());
		out.write("second\n".getBytes("UTF-8"));
		out.close();
		assertEquals(app().getFileStreamPath("apps.log").getAbsolutePath(), path.toString());
		assertEquals("first\nsecond\n", new String(Files.readAllBytes(new File(path.toString()).toPath()), "UTF-8"));
	}
}
