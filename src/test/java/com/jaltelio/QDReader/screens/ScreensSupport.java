package com.jaltelio.QDReader.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.lang.reflect.Method;
import java.time.Duration;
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

	/**
	 * Signs reader01 in through the login screen the app opens (requireLogin): the passport SDK is
	 * a stand-in that refuses every login, so the screen's background login against the server's
	 * Login.ashx is started with the typed account.
	 */
	static void signIn(BaseActivity from) throws Exception {
		from.requireLogin();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LoginPopupwindowActivity login = (LoginPopupwindowActivity) AppTestSupport.launch(intent);
		((EditText) login.findViewById(R.id.nickname_edittext)).setText("reader01");
		((EditText) login.findViewById(R.id.password_edittext)).setText("pass1234");
		Method start = LoginPopupwindowActivity.class.getDeclaredMethod("startBackgroundLogin", LoginPopupwindowActivity.class, String.class);
		start.setAccessible(true);
		start.invoke(null, login, "reader01");
		waitUntil(login::isFinishing, 20000);
	}

	/** What each row of a list shows, as the adapter builds it (a list outside a window lays out no rows). */
	static String rows(android.widget.AdapterView<?> list) {
		StringBuilder out = new StringBuilder();
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				out.append(AppTestSupport.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
