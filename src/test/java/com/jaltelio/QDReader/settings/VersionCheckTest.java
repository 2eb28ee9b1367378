package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainMenuView;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** The version check: the silent one at start and the one the More screen asks for. */
@RunWith(AppTestRunner.class)
public class VersionCheckTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void serverOffersTheInstalledVersion() {
		BookServer.setAppVersion(1, "1.0");
	}

	@Test
	public void newerVersionAtStartShowsTheUpdateDialogAndDownloadsIt() throws Exception {
		BookServer.setAppVersion(2, "1.1");
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		assertTrue(SettingsSupport.idleUntil(() -> isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()), 20000));
		BaseApplication app = (BaseApplication) main.get().getApplication();
		String xml = new String(Files.readAllBytes(new File(app.getHelper().getUpdateDir(), "QDReaderAndroidUpdateNew.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<versionCode>2</versionCode>"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent[] install = new Intent[1];
		assertTrue(SettingsSupport.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(new File(app.getHelper().getDownloadDir(), "QDReader.apk"), apk);
		try (ZipFile zip = new ZipFile(apk)) {
			assertEquals("2|1.1", new String(zip.getInputStream(zip.getEntry("version")).readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void sameVersionSaysThereIsNone() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		MoreActivity more = SettingsSupport.openMore(main.get()).get();

		more.findViewById(R.id.other_updateversion).performClick();

		assertTrue(SettingsSupport.idleUntil(() -> "您已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(!isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void offlineCheckSaysItCannotReachTheServer() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		MoreActivity more = SettingsSupport.openMore(main.get()).get();
		SettingsSupport.disconnect();

		more.findViewById(R.id.other_updateversion).performClick();

		assertTrue(SettingsSupport.idleUntil(() -> "无法连接到服务器，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void remindLaterKeepsTheStartCheckQuietButNotTheMenuCheck() throws Exception {
		BookServer.setAppVersion(2, "1.1");
		SettingsSupport.startMain();
		assertTrue(SettingsSupport.idleUntil(() -> isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()), 20000));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		Spinner remind = findSpinner(update.getWindow().getDecorView());
		remind.setSelection(3); // "1天后提醒"
		SettingsSupport.idle(200);
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SettingsSupport.idle(200);
		ShadowAlertDialog.reset();

		// the next start checks silently and says nothing
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		SettingsSupport.idle(3000);
		assertTrue(!isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()));

		// asked for from the menu, the check still offers the update
		main.get().openOptionsMenu();
		MainMenuView menu = (MainMenuView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.gridView.performItemClick(null, 2, 2);
		assertTrue(SettingsSupport.idleUntil(() -> isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()), 20000));
	}

	private static boolean isUpdateDialog(AlertDialog dialog) {
		return dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle() != null
				&& "自动更新".equals(shadowOf(dialog).getTitle().toString());
	}

	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner)
			return (Spinner) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
