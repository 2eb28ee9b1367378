package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.PluginActivity;
import com.jaltelio.QDReader.ui.bookmenu.SettingActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** The plugins screen of the settings: the list from the update description, its sync, a download. */
@RunWith(AppTestRunner.class)
public class PluginTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** Opens the plugins screen from the main screen's menu; keepList false drops the fetched list first. */
	private static PluginActivity openPlugins(File update, boolean keepList) throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		// the silent version check at start fetches the update description
		assertTrue(SettingsSupport.idleUntil(update::exists, 20000));
		if (!keepList)
			assertTrue(update.delete());
		SettingActivity settings = SettingsSupport.openSettings(main.get()).get();
		SettingsSupport.clickPreference(settings, "normal_plugin");
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(PluginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PluginActivity.class, next).setup().get();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
	}

	@Test
	public void listsThePluginsAndOffersTheDownloadOfOneNotInstalled() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		PluginActivity plugins = openPlugins(new File(app.getHelper().getUpdateDir(), "QDReaderAndroidUpdateNew.xml"), true);
		ListView list = (ListView) plugins.findViewById(R.id.plugin_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("语音朗读", ((TextView) row.findViewById(R.id.plugin_name)).getText().toString());
		assertEquals("1.2", ((TextView) row.findViewById(R.id.plugin_version)).getText().toString());
		assertEquals("未安装", ((TextView) row.findViewById(R.id.plugin_install)).getText().toString());

		list.performItemClick(row, 0, 0);

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载语音朗读插件", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SettingsSupport.idle(200);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://download.books.example/apk/tingtingcenter.apk", download.getDataString());
		// the started download is logged with the plugin's id
		assertTrue(SettingsSupport.idleUntil(() -> {
			for (Map<String, String> log : BookServer.getDownloadLogs())
				if (log.get("code").equals("1"))
					return true;
			return false;
		}, 10000));
	}

	@Test
	public void syncFetchesTheListAgain() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		File update = new File(app.getHelper().getUpdateDir(), "QDReaderAndroidUpdateNew.xml");
		PluginActivity plugins = openPlugins(update, false);
		ListView list = (ListView) plugins.findViewById(R.id.plugin_list);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, plugins.findViewById(R.id.txtEmpty).getVisibility());

		plugins.findViewById(R.id.btnSync).performClick();

		assertTrue(SettingsSupport.idleUntil(() -> !plugins.progressDialog.isShowing(), 20000));
		assertTrue(update.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("语音朗读", ((TextView) row(list, 0).findViewById(R.id.plugin_name)).getText().toString());
	}

	@Test
	public void syncOfflineSaysTheListCouldNotBeFetched() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		PluginActivity plugins = openPlugins(new File(app.getHelper().getUpdateDir(), "QDReaderAndroidUpdateNew.xml"), true);
		SettingsSupport.disconnect();

		plugins.findViewById(R.id.btnSync).performClick();

		assertTrue(SettingsSupport.idleUntil(() -> "获取插件列表失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(!plugins.progressDialog.isShowing());
	}
}
