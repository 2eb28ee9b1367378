package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BrowserActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser that the app's openUrl starts. */
@RunWith(AppTestRunner.class)
public class BrowserTest {
	private static final String URL = "http://www.reader.example/help/vipshenqin.aspx";

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void opensTheUrlInItsViewAndTheBackKeyCloses() throws Exception {
		ActivityController<MainActivity> main = SettingsSupport.startMain();
		main.get().openUrl(URL);
		Intent open = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();

		WebView view = (WebView) browser.findViewById(R.id.appView);
		assertEquals(URL, shadowOf(view).getLastLoadedUrl());
		// "more" hands the page on to a new browser with the same address
		browser.findViewById(R.id.browser_bottom_more).performClick();
		assertEquals(URL, AppTestSupport.waitForStartedActivity(2000).getStringExtra("Url"));

		assertFalse(browser.isFinishing());
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aLinkToAnotherSiteGoesToTheSystemBrowser() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("Url", URL);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		WebView view = (WebView) browser.findViewById(R.id.appView);
		WebViewClient client = shadowOf(view).getWebViewClient();

		client.shouldOverrideUrlLoading(view, "http://www.reader.example/help/index.aspx");
		assertEquals("http://www.reader.example/help/index.aspx", shadowOf(view).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(view, "http://www.elsewhere.test/page.html");
		assertEquals("http://www.reader.example/help/index.aspx", shadowOf(view).getLastLoadedUrl());
		Intent out = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://www.elsewhere.test/page.html", out.getDataString());
	}
}
