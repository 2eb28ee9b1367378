package com.jaltelio.QDReader.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the More screen, following a click to its screen, signing in, waiting. */
final class ScreensSupport {
	private ScreensSupport() {
	}

	/** A fresh start of the app (a new process holds no sign-in cookie). */
	static MainActivity main() throws Exception {
		AccountSession.cookie = null;
		return (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
	}

	/** The main screen's More tab, opened as a person taps it. */
	static Activity more(MainActivity main) throws Exception {
		return clickOpens(main, R.id.main_btn4);
	}

	/** Clicks the view and launches the activity the click starts. */
	static Activity clickOpens(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : AppTestSupport.launch(next);
	}

	/** What each row of a list shows, as the adapter builds it (a list outside a window lays out no rows). */
	static String rows(android.widget.AdapterView<?> list) {
		StringBuilder out = new StringBuilder();
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				out.append(AppTestSupport.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		return AppTestSupport.waitUntil(condition, timeoutMillis);
	}
}
