package com.jaltelio.QDReader.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainMenuView;
import com.jaltelio.QDReader.ui.bookmenu.SettingActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the settings tests: the app's start kept under control, the More tab, waiting. */
final class SettingsSupport {
	private SettingsSupport() {
	}

	/** Starts the app from its splash, through the intro's start button, to the main screen. */
	static ActivityController<MainActivity> startMain() throws Exception {
		return AppTestSupport.startMain();
	}

	/** The More tab of the main screen: the MoreActivity it starts. */
	static ActivityController<MoreActivity> openMore(Activity main) throws Exception {
		main.findViewById(R.id.main_btn4).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		return Robolectric.buildActivity(MoreActivity.class, next).setup();
	}

	/** The main screen's menu (the Menu key) and its settings item: the SettingActivity it starts. */
	static ActivityController<SettingActivity> openSettings(MainActivity main) throws Exception {
		main.openOptionsMenu();
		MainMenuView menu = (MainMenuView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.gridView.performItemClick(null, 4, 4);
		Intent next = AppTestSupport.waitForStartedActivity(2000);
		return Robolectric.buildActivity(SettingActivity.class, next).setup();
	}

	/** Clicks a preference of a settings screen in its list, as a touch does. */
	static void clickPreference(PreferenceActivity screen, String key) {
		Preference preference = screen.findPreference(key);
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no preference " + key + " in the list");
	}

	/** Runs the main looper, letting the app's threads work, until the condition holds. */
	static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The device loses its connection. */
	static void disconnect() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	static void idle(long millis) throws Exception {
		idleUntil(() -> false, millis);
	}
}
