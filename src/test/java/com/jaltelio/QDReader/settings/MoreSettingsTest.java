package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.IntroActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab: its check boxes, resetting the settings and showing the intro again. */
@RunWith(AppTestRunner.class)
public class MoreSettingsTest {
	/** Each check box of the More screen and the setting it writes. */
	private static final Object[][] BOXES = {
			{ R.id.gzip, "SettingGZip" },
			{ R.id.read_praise, "SettingIsPraise" },
			{ R.id.normal_downloadmutil, "SettingDownloadVipContentMutil" },
			{ R.id.normal_vibrate, "SettingDownloadVibrate" },
			{ R.id.read_autoDownloadNextChapter, "SettingAutoDownloadNextChapter" },
			{ R.id.download_autobookmark, "SettingAutoDownloadBookMark" },
			{ R.id.read_screenVolumeKeyPage, "SettingVolumeKeyPage" },
			{ R.id.read_big5, "SettingBig5" },
			{ R.id.download_noimage, "SettingBookStoreNoImage" },
			{ R.id.share_sina, "SettingSinaShare" },
			{ R.id.share_tencent, "SettingTencentShare" },
			{ R.id.normal_hd, "SettingHD" },
	};

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void eachCheckBoxWritesItsSettingAndIsReadBack() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		MoreActivity more = SettingsSupport.openMore(main.get()).get();
		BaseApplication app = (BaseApplication) more.getApplication();
		ReaderDataAccess db = app.getDataAccess();
		boolean[] chosen = new boolean[BOXES.length];
		for (int i = 0; i < BOXES.length; i++) {
			CheckBox box = (CheckBox) more.findViewById((Integer) BOXES[i][0]);
			box.performClick();
			chosen[i] = box.isChecked();
			assertEquals(BOXES[i][1].toString(), chosen[i] ? "1" : "0", ContentHelper.lookup(db, BOXES[i][1].toString(), "none"));
		}
		// HD asks to restart the app; "cancel" turns the box back, and its setting with it
		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(restart.isShowing());
		restart.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SettingsSupport.idle(200);
		int hd = BOXES.length - 1;
		chosen[hd] = !chosen[hd];
		assertEquals(chosen[hd] ? "1" : "0", ContentHelper.lookup(db, "SettingHD", "none"));
		// the running app takes the gzip choice at once, as HttpUtil asks for it
		assertEquals(chosen[0], app.isGzipEnabled());

		MoreActivity again = SettingsSupport.openMore(main.get()).get();
		for (int i = 0; i < BOXES.length; i++) {
			assertEquals(BOXES[i][1].toString(), chosen[i], ((CheckBox) again.findViewById((Integer) BOXES[i][0])).isChecked());
		}
	}

	@Test
	public void resetClearsTheSettingsAndOffersARestart() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		MoreActivity more = SettingsSupport.openMore(main.get()).get();
		ReaderDataAccess db = ((BaseApplication) more.getApplication()).getDataAccess();
		more.findViewById(R.id.read_big5).performClick();
		more.findViewById(R.id.download_noimage).performClick();
		assertEquals("1", ContentHelper.lookup(db, "SettingBig5", "none"));

		more.findViewById(R.id.other_reset).performClick();

		assertEquals("none", ContentHelper.lookup(db, "SettingBig5", "none"));
		assertEquals("none", ContentHelper.lookup(db, "SettingBookStoreNoImage", "none"));
		assertEquals("重置完毕", ShadowToast.getTextOfLatestToast());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertTrue(org.robolectric.Shadows.shadowOf(ask).getMessage().toString().contains("重启软件"));
		// a fresh More screen shows the defaults again
		MoreActivity again = SettingsSupport.openMore(main.get()).get();
		assertFalse(((CheckBox) again.findViewById(R.id.read_big5)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.download_noimage)).isChecked());
	}

	@Test
	public void introCanBeShownAgainAndLeadsBackToTheMainScreen() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		MoreActivity more = SettingsSupport.openMore(main.get()).get();

		more.findViewById(R.id.other_intro).performClick();

		Intent intro = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(more.isFinishing());
		Activity shown = AppTestSupport.launch(intro);
		assertNotNull(shown.findViewById(R.id.intro_btn));
		shown.findViewById(R.id.intro_btn).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
