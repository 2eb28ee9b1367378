package com.jaltelio.QDReader.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What the online tests share: signing in, the bound download service, waiting for threads. */
final class OnlineSupport {
	static final int BOOK = 1001;

	private OnlineSupport() {
	}

	/**
	 * Starts the app to its main screen as a new process would: what the last test left in static
	 * fields (open chapter databases, the session cookie) is dropped first.
	 */
	static MainActivity startMain() throws Exception {
		ChapterDatabase.closeAll();
		AccountSession.cookie = null;
		CookieManager.getInstance().removeAllCookie();
		return (MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000);
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Signs reader02 (the online tests' own user) in through the login popup the app opens
	 * (requireLogin): the account form, typed, and its commit button.
	 */
	static void signIn(BaseActivity from) throws Exception {
		from.requireLogin();
		Activity login = AppTestSupport.launch(shadowOf(app()).getNextStartedActivity());
		login.findViewById(R.id.home_login_personality).performClick();
		((EditText) login.findViewById(R.id.nickname_edittext)).setText("reader02");
		((EditText) login.findViewById(R.id.password_edittext)).setText("pass5678");
		login.findViewById(R.id.login_commit_btn).performClick();
		if (!waitUntil(login::isFinishing, 20000) || app().getQdUserId() <= 0)
			throw new AssertionError("reader02 could not sign in");
	}

	private static final java.util.List<ServiceController<RemoteService>> services = new java.util.ArrayList<ServiceController<RemoteService>>();

	/** RemoteService created and started as Android does, handed to whoever binds it. */
	static RemoteService bindableService() {
		ServiceController<RemoteService> controller = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
		services.add(controller);
		RemoteService service = controller.get();
		Intent intent = new Intent(app(), RemoteService.class);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), RemoteService.class),
				service.onBind(intent));
		return service;
	}

	/**
	 * Destroys the services the test started, as Android does when it ends them: onDestroy stops the
	 * download thread and waits for it, so no download of this test goes on into the next one.
	 */
	static void stopServices() {
		for (ServiceController<RemoteService> controller : services)
			controller.destroy();
		services.clear();
	}

	static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		return AppTestSupport.waitUntil(condition, timeoutMillis);
	}

	static boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	/** Signs in, opens the book's page and taps its download button: the book goes on the shelf and downloads. */
	static Activity downloadFromBookPage(MainActivity main, int bookId) throws Exception {
		signIn(main);
		return downloadFromBookPageSignedIn(main, bookId);
	}

	/** As downloadFromBookPage, signed in already. */
	static Activity downloadFromBookPageSignedIn(MainActivity main, int bookId) throws Exception {
		bindableService();
		Activity page = bookPage(main, bookId);
		waitUntil(() -> ((TextView) page.findViewById(R.id.bookstore_showbook_bookname)).length() > 0, 10000);
		page.findViewById(R.id.bookstore_showbook_download).performClick();
		waitUntil(() -> broadcastSent(RemoteService.ACTION_QDCOMPLETE), 20000);
		return page;
	}

	/** From the downloaded book's page, its read button opens the reader. */
	static TextReadActivity openReader(Activity page) throws Exception {
		shadowOf(app()).clearNextStartedActivities();
		page.findViewById(R.id.bookstore_showbook_addbookcase).performClick();
		TextReadActivity reader = (TextReadActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(10000));
		waitUntil(() -> false, 500);
		return reader;
	}

	/** The volume-down key turns a page; the position is saved as the reader pauses. */
	static int turnPage(TextReadActivity reader) throws Exception {
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitUntil(() -> false, 300);
		reader.onPause();
		reader.onResume();
		return reader.book.position;
	}

	/** A tap on the page at (x, y). */
	static void tap(TextReadActivity reader, float x, float y) throws Exception {
		View pageView = reader.readView.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		pageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		pageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitUntil(() -> false, 300);
	}

	/** A tap near the page's lower right corner turns to the next page. */
	static void tapNext(TextReadActivity reader) throws Exception {
		View pageView = reader.readView.getChildAt(0);
		tap(reader, pageView.getWidth() * 0.9f, pageView.getHeight() * 0.9f);
		reader.onPause();
		reader.onResume();
	}

	/** The find tab's gallery: tapping the book's cover opens its page. */
	static Activity bookPage(MainActivity main, int bookId) throws Exception {
		main.findViewById(R.id.main_btn5).performClick();
		AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.myGallery);
		waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0, 10000);
		shadowOf(app()).clearNextStartedActivities();
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			gallery.performItemClick(null, i, 0);
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null && next.getIntExtra("QDBookId", 0) == bookId)
				return AppTestSupport.launch(next);
		}
		throw new AssertionError("book " + bookId + " is not on the find page");
	}
}
