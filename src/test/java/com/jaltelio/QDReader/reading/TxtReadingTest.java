package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.CoverADActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.SplashActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import bookserver.BookServer;

/** Reading a TXT book: turning pages, jumping, the directory, the reading position and the cover ad that opens it. */
@RunWith(AppTestRunner.class)
public class TxtReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void tapTurnsPagesForwardAndBack() throws Exception {
		Activity reader = open(txtBook("tap.txt", StandardCharsets.UTF_8));
		assertTrue(reader instanceof TextReadActivity);
		String first = readerView(reader).pageLoader.getText();
		assertTrue(first, first.contains("第1章"));
		View page = readerView(reader).getChildAt(0);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		int second = offset(reader);
		assertTrue(second > 0);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		assertTrue(offset(reader) > second);
		tap(reader, 10, 100);
		assertEquals(second, offset(reader));
	}

	@Test
	public void volumeKeysTurnPages() throws Exception {
		Activity reader = open(txtBook("keys.txt", StandardCharsets.UTF_8));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		idle(300);
		int next = offset(reader);
		assertTrue(next > 0);
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle(300);
		assertEquals(0, offset(reader));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle(300);
		assertEquals(0, offset(reader));
		assertEquals("当前已经是第一页", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressPanelJumpsToPercent() throws Exception {
		Activity reader = open(txtBook("percent.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.readermenu_bookjump);
		android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.EditText percent = (android.widget.EditText) panel.findViewById(R.id.percent);
		assertEquals("0.0", percent.getText().toString());
		percent.setText("50");
		panel.findViewById(R.id.queding).performClick();
		idle(300);
		float progress = readerView(reader).pageLoader.getProgress();
		assertTrue(String.valueOf(progress), progress > 0.45f && progress <= 0.5f);
		assertTrue(readerView(reader).pageLoader.getText().contains("段落编号3"));
	}

	@Test
	public void directoryJumpsToChapter() throws Exception {
		Activity reader = open(txtBook("dir.txt", StandardCharsets.UTF_8));
		clickMenu(reader, R.id.readermenu_dir);
		idle(2000);
		TextReadActivity text = (TextReadActivity) reader;
		android.widget.ListView list = (android.widget.ListView) reader.findViewById(R.id.bookdirectorylist);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		idle(500);
		assertTrue(readerView(reader).pageLoader.getText(), readerView(reader).pageLoader.getText().startsWith("第3章"));
		assertEquals(2, readerView(reader).pageLoader.getCurrentPage());
	}

	@Test
	public void positionKeptAcrossReopening() throws Exception {
		File book = txtBook("reopen.txt", StandardCharsets.UTF_8);
		Activity reader = open(book);
		View page = readerView(reader).getChildAt(0);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		int offset = offset(reader);
		back(reader);
		assertTrue(reader.isFinishing());
		Activity again = openAgain(book);
		assertEquals(offset, offset(again));
	}

	/** A cover ad whose action is OpenBook opens the advertised book (its shelf BookId) in the reader. */
	@Test
	public void coverAdOpensTheBook() throws Exception {
		TextReadActivity first = (TextReadActivity) open(txtBook("advert.txt", StandardCharsets.UTF_8));
		back(first);
		BookServer.setSplashAction("OpenBook", String.valueOf(first.bookId));
		BookServer.setSplashEnable(1);
		try {
			AppTestSupport.startAppUntil(MainActivity.class, 20000);
			File conf = new File(first.app.getHelper().getConfigDir() + "Conf.json");
			File ad = new File(first.app.getHelper().getImageDir() + "splash_ad.png");
			assertTrue(AppTestSupport.waitUntil(() -> ad.exists() && readConf(conf).contains("OpenBook"), 20000));
			Robolectric.buildActivity(SplashActivity.class).setup();
			CoverADActivity cover = (CoverADActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(20000));
			cover.findViewById(R.id.image).performClick();
			Intent read = shadowOf(cover).getNextStartedActivity();
			assertEquals(TextReadActivity.class.getName(), read.getComponent().getClassName());
			Activity reader = ready(Robolectric.buildActivity(TextReadActivity.class, read).setup().get());
			assertTrue(readerView(reader).pageLoader.getText(), readerView(reader).pageLoader.getText().startsWith("第1章 开始"));
		} finally {
			BookServer.setSplashEnable(0);
			BookServer.setSplashAction("ShowBook", "1001");
		}
	}

	private static String readConf(File conf) {
		try {
			return new String(java.nio.file.Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			return "";
		}
	}
}
