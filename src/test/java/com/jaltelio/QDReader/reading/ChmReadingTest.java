package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.DirectoryActivity;
import com.jaltelio.QDReader.ui.bookmenu.HtmlReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Reading a CHM book: its pages served on 127.0.0.1:8099 to the WebView of HtmlReadActivity. */
@RunWith(AppTestRunner.class)
public class ChmReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Opens the sample CHM (made with chmcmd: three pages and their contents) and waits for its first page. */
	static Activity openSample() throws Exception {
		byte[] chm;
		try (InputStream in = ChmReadingTest.class.getResourceAsStream("/reading/sample.chm")) {
			chm = in.readAllBytes();
		}
		Activity reader = open(write("sample.chm", chm));
		assertTrue(reader instanceof HtmlReadActivity);
		WebView web = (WebView) reader.findViewById(R.id.appView);
		for (int i = 0; i < 50 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			idle(100);
		}
		return reader;
	}

	/** A tap in the middle of the page brings up the CHM reader's grid menu; one of its items is clicked. */
	static void clickChmMenu(Activity reader, int position) throws Exception {
		WebView web = (WebView) reader.findViewById(R.id.appView);
		long now = android.os.SystemClock.uptimeMillis();
		android.view.Display display = reader.getWindowManager().getDefaultDisplay();
		float x = display.getWidth() / 2f, y = display.getHeight() / 2f;
		web.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		web.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
		Object menu = org.robolectric.util.ReflectionHelpers.getField(((HtmlReadActivity) reader).toolbar, "readerMenu");
		android.widget.GridView grid = ((com.jaltelio.QDReader.ui.bookmenu.ChmReaderMenu) menu).gridView;
		assertTrue(grid.isShown());
		grid.performItemClick(null, position, position);
		idle(300);
	}

	@Test
	public void nextPageAndContentsJump() throws Exception {
		Activity reader = openSample();
		WebView web = (WebView) reader.findViewById(R.id.appView);
		clickChmMenu(reader, 3);
		assertEquals("http://127.0.0.1:8099/page2.htm", shadowOf(web).getLastLoadedUrl());

		clickChmMenu(reader, 1);
		Intent directory = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(DirectoryActivity.class.getName(), directory.getComponent().getClassName());
		Activity list = org.robolectric.Robolectric.buildActivity(DirectoryActivity.class, directory).setup().get();
		ListView chapters = (ListView) list.findViewById(R.id.bookdirectorylist);
		assertEquals(3, chapters.getAdapter().getCount());
		chapters.performItemClick(chapters.getChildAt(2), 2, 2);
		assertTrue(list.isFinishing());
		shadowOf(reader).receiveResult(directory, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("http://127.0.0.1:8099/page3.htm", shadowOf(web).getLastLoadedUrl());
		assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("Page 3 of the sample help book."));
		back(reader); // leaving the reader stops its local server
	}

	@Test
	public void opensHomePageThroughLocalServer() throws Exception {
		Activity reader = openSample();
		WebView web = (WebView) reader.findViewById(R.id.appView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8099/page1.htm", url);
		assertTrue(fetch(url).contains("Page 1 of the sample help book."));
		back(reader); // leaving the reader stops its local server
	}
}
