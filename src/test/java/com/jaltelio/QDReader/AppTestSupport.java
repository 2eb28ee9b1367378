package com.jaltelio.QDReader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.IntroActivity;
import com.jaltelio.QDReader.ui.bookmenu.InteractionActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SplashActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import bookserver.BookServer;

/**
 * What the tests share: the book server replacement on port 80 (the hosts file in surefire's
 * argLine points the code's hosts at it), starting the app from its launcher and following the
 * activities it starts, and a printout of a screen's view tree.
 */
public final class AppTestSupport {
	private static BookServer server;

	private AppTestSupport() {
	}

	public static synchronized void startServer() throws Exception {
		if (server == null) {
			server = BookServer.start(80);
		}
	}

	/** The server can no longer be reached, as when the network drops; startServer brings a fresh one back. */
	public static synchronized void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The device is on Wi-Fi, as a reader at home is. */
	public static void connectWifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper and lets background threads work until an activity is started. */
	public static Intent waitForStartedActivity(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Signs reader01 in through the login screen the app opens (requireLogin): the screen's own
	 * background login against the server's Login.ashx, with the typed account.
	 */
	public static void signIn(BaseActivity from) throws Exception {
		from.requireLogin();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LoginPopupwindowActivity login = (LoginPopupwindowActivity) AppTestSupport.launch(intent);
		((EditText) login.findViewById(R.id.nickname_edittext)).setText("reader01");
		((EditText) login.findViewById(R.id.password_edittext)).setText("pass1234");
		Method start = LoginPopupwindowActivity.class.getDeclaredMethod("startBackgroundLogin", LoginPopupwindowActivity.class, String.class);
		start.setAccessible(true);
		start.invoke(null, login, "reader01");
		if (!waitUntil(login::isFinishing, 20000))
			throw new AssertionError("reader01 could not sign in");
	}

	/** Book 1001's interaction screen (reviews, votes, sharing), its tabs loaded; the review tab comes first. */
	public static Activity bookTabs(Activity from) throws Exception {
		Intent intent = new Intent(from, InteractionActivity.class);
		intent.putExtra("qdbookid", 1001);
		intent.putExtra("BookName", "星河旅人");
		Activity book = launch(intent);
		View tabs = book.findViewById(R.id.interaction_main);
		if (!waitUntil(() -> tabs.getVisibility() == View.VISIBLE, 20000))
			throw new AssertionError("the book's tabs did not load");
		return book;
	}

	/** Creates, starts and resumes the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Launches the splash screen and follows the started activities until one of the given type,
	 * going through the intro with its start button as a person would.
	 */
	public static Activity startAppUntil(Class<? extends Activity> target, long timeoutMillis) throws Exception {
		connectWifi();
		// a start left over from an earlier test is not this start's
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (!target.isInstance(current)) {
			if (current instanceof IntroActivity) {
				current.findViewById(R.id.intro_btn).performClick();
			}
			Intent next = waitForStartedActivity(timeoutMillis);
			if (next == null) {
				return current;
			}
			current = launch(next);
		}
		return current;
	}

	/**
	 * As startAppUntil to the main screen, kept as a controller so a test can pause or close the
	 * screen; what the start opened besides is dropped.
	 */
	public static ActivityController<MainActivity> startMain() throws Exception {
		connectWifi();
		// a start left over from an earlier test is not this start's
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (true) {
			if (current instanceof IntroActivity) {
				current.findViewById(R.id.intro_btn).performClick();
			}
			Intent next = waitForStartedActivity(20000);
			if (next == null) {
				throw new AssertionError("the start stopped at " + current);
			}
			if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
				ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
				waitUntil(() -> false, 1000);
				while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
					// dropped
				}
				return main;
			}
			current = launch(next);
		}
	}

	/** The visible view tree, one view a line, with each view's id name and text. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, 0, out);
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), depth + 1, out);
			}
		}
	}
}
