package com.jaltelio.QDReader.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;

import java.util.function.BooleanSupplier;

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

	static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		return AppTestSupport.waitUntil(condition, timeoutMillis);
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

}
