package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the account tests share: the user centre, the login popup and waiting for the app's threads. */
final class AccountSteps {
	static final String ACCOUNT = "reader01";
	static final String PASSWORD = "pass1234";
	static final long USER_ID = 800001;
	static final String PHONE = "13800000001";

	private AccountSteps() {
	}

	/** A fresh device: nobody signed in (the session cookie is process-wide). */
	static void signedOut() {
		AccountSession.cookie = null;
		CookieManager.getInstance().removeAllCookie();
	}

	/** Runs the main looper, with short real sleeps for the app's threads, until the condition holds. */
	static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	static void idle(long millis) throws InterruptedException {
		idleUntil(() -> false, millis);
	}

	/** Start, then the "我的" tab: the user centre with the profile loaded from the server. */
	static MainActivity userCentre() throws Exception {
		MainActivity main = (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
		main.findViewById(R.id.main_btn2).performClick();
		idleUntil(() -> main.findViewById(R.id.bookstore_usercenter_logout) != null, 5000);
		idle(500);
		return main;
	}

	/** The login popup the user centre's login button opens (BaseActivity.requireLogin). */
	static Activity openLogin(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		Activity login = AppTestSupport.launch(intent);
		idle(300);
		return login;
	}

	/** Picks the account form in the popup, types the fields and presses the commit button. */
	static void submit(Activity login, String account, String password) throws InterruptedException {
		login.findViewById(R.id.home_login_personality).performClick();
		((EditText) login.findViewById(R.id.nickname_edittext)).setText(account);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_commit_btn).performClick();
	}

	/** Logs reader01 in from the user centre and hands the popup's result back to the main screen. */
	static MainActivity loggedIn() throws Exception {
		signedOut();
		MainActivity main = userCentre();
		Activity login = openLogin(main, R.id.bookstore_usercenter_logout);
		submit(login, ACCOUNT, PASSWORD);
		assertTrue("login finished", idleUntil(login::isFinishing, 10000));
		shadowOf(main).receiveResult(new Intent(main, login.getClass()), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle(500);
		return main;
	}

	/**
	 * Registers a new account in the popup's register mode (a name unused so far) and hands the
	 * result back to the main screen, which is then signed in as the new user.
	 */
	static MainActivity registered(String account) throws Exception {
		signedOut();
		MainActivity main = userCentre();
		Activity login = openLogin(main, R.id.bookstore_usercenter_logout);
		login.findViewById(R.id.register_title_btn).performClick();
		submit(login, account, "secret99");
		assertTrue("registered", idleUntil(login::isFinishing, 10000));
		shadowOf(main).receiveResult(new Intent(main, login.getClass()), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle(500);
		return main;
	}

	/** The user centre's profile header, loaded again as the "我的" tab does. */
	static View profile(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.main_btn2).performClick();
		View profile = main.userCenterView.profileView;
		idleUntil(() -> profile.findViewById(R.id.bookstore_usercenter_nickname).isShown(), 5000);
		return profile;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the latest alert dialog the app showed. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", dialog);
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
