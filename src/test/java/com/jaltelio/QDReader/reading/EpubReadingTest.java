package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.paging.EpubPageLoader;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Reading an EPUB: its text paged, pages turned, and its table of contents. */
@RunWith(AppTestRunner.class)
public class EpubReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void opensTurnsAndJumpsByContents() throws Exception {
		Activity reader = open(epubBook("trip.epub"));
		assertTrue(readerView(reader).pageLoader instanceof EpubPageLoader);
		String first = readerView(reader).pageLoader.getText();
		assertTrue(first, first.contains("段落编号100"));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		idle(300);
		assertNotEquals(first, readerView(reader).pageLoader.getText());

		clickMenu(reader, R.id.readermenu_dir);
		ListView list = (ListView) reader.findViewById(R.id.bookdirectorylist);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle(700);
		assertEquals(2, readerView(reader).pageLoader.getCurrentPage());
		assertTrue(readerView(reader).pageLoader.getText().contains("段落编号300"));
	}

	@Test
	public void progressPanelJumpsIntoTheMiddleChapter() throws Exception {
		Activity reader = open(epubBook("half.epub"));
		clickMenu(reader, R.id.readermenu_bookjump);
		android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) panel.findViewById(R.id.percent)).setText("50");
		panel.findViewById(R.id.queding).performClick();
		idle(300);
		assertEquals(1, readerView(reader).pageLoader.getCurrentPage());
		String text = readerView(reader).pageLoader.getText();
		assertTrue(text, text.contains("段落编号2") && !text.contains("段落编号200。"));

		// 90% lies in the last of the three chapters, as the progress shown there reads
		clickMenu(reader, R.id.readermenu_bookjump);
		panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) panel.findViewById(R.id.percent)).setText("90");
		panel.findViewById(R.id.queding).performClick();
		idle(300);
		assertEquals(2, readerView(reader).pageLoader.getCurrentPage());
	}
}
