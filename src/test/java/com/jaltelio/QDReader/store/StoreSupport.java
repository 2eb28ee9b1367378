package com.jaltelio.QDReader.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the store tests share: the main screen from the app's start, waiting on the app's threads. */
final class StoreSupport {
	private StoreSupport() {
	}

	static MainActivity main() throws Exception {
		AppTestSupport.startServer();
		return (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
	}

	/** No one signed in: the session an earlier sign-in left in this process is dropped. */
	static void signedOut() {
		com.jaltelio.QDReader.support.AccountSession.cookie = null;
		android.webkit.CookieManager.getInstance().removeAllCookie();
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

	/** Waits until the screen shows the text. */
	static boolean shows(View root, String text, long timeoutMillis) throws InterruptedException {
		boolean shown = waitUntil(() -> AppTestSupport.describe(root).contains(text), timeoutMillis);
		if (!shown)
			System.out.println("NOT SHOWN: " + text + "\n" + AppTestSupport.describe(root));
		return shown;
	}

	static String screen(Activity activity) {
		return AppTestSupport.describe(activity.getWindow().getDecorView());
	}

	/** The shown list that holds a row with the text. */
	static ListView listShowing(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof ListView && positionOf((ListView) root, text) >= 0)
			return (ListView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = listShowing(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The list position (headers counted) of the first row showing the text, -1 if none. */
	static int positionOf(ListView list, String text) {
		if (list.getAdapter() == null)
			return -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && AppTestSupport.describe(row).contains(text))
				return i;
		}
		return -1;
	}

	/** The shown view whose own text is the text. */
	static View viewShowing(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewShowing(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Whether a shown list holds a row with the text, on screen or scrolled out of it. */
	static boolean lists(View root, String text) {
		return listShowing(root, text) != null;
	}

	/** Waits until a shown list holds a row with the text. */
	static boolean lists(View root, String text, long timeoutMillis) throws InterruptedException {
		return waitUntil(() -> lists(root, text), timeoutMillis);
	}

	/**
	 * Signs reader01 in through the login screen the app opens (requireLogin): the passport SDK is
	 * a stand-in that refuses every login, so the screen's own background login against the
	 * server's Login.ashx is started with the typed account.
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
}
