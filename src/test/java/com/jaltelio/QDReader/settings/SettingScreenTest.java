package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.widget.CheckBox;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SettingActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen of the main menu (res/xml/setting.xml). */
@RunWith(AppTestRunner.class)
public class SettingScreenTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void checkBoxPreferencesWriteTheirSettingsThatTheMoreScreenReads() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		SettingActivity settings = SettingsSupport.openSettings(main.get()).get();
		BaseApplication app = (BaseApplication) settings.getApplication();
		String[][] prefs = { { "read_big5", "SettingBig5" }, { "download_noimage", "SettingBookStoreNoImage" },
				{ "normal_vibrate", "SettingDownloadVibrate" }, { "read_screenVolumeKeyPage", "SettingVolumeKeyPage" } };
		boolean[] chosen = new boolean[prefs.length];
		for (int i = 0; i < prefs.length; i++) {
			SettingsSupport.clickPreference(settings, prefs[i][0]);
			chosen[i] = ((CheckBoxPreference) settings.findPreference(prefs[i][0])).isChecked();
			assertEquals(prefs[i][1], chosen[i] ? "1" : "0", ContentHelper.lookup(app.getDataAccess(), prefs[i][1], "none"));
		}
		SettingsSupport.clickPreference(settings, "normal_hd");
		assertEquals("1", ContentHelper.lookup(app.getDataAccess(), "SettingHD", "none"));
		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(restart).getMessage().toString(), restart.isShowing());

		MoreActivity more = SettingsSupport.openMore(main.get()).get();
		int[] boxes = { R.id.read_big5, R.id.download_noimage, R.id.normal_vibrate, R.id.read_screenVolumeKeyPage };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(prefs[i][1], chosen[i], ((CheckBox) more.findViewById(boxes[i])).isChecked());
		}
		assertTrue(((CheckBox) more.findViewById(R.id.normal_hd)).isChecked());
	}
}
