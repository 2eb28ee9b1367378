package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.paging.SegmentList;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Reading a UMD book: its header names the book, its text is paged, and its chapters are listed. */
@RunWith(AppTestRunner.class)
public class UmdReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void opensTurnsAndJumpsByChapter() throws Exception {
		Activity reader = open(umdBook("hills.umd"));
		assertTrue(readerView(reader).pageLoader instanceof SegmentList);
		TextReadActivity text = (TextReadActivity) reader;
		assertEquals("山海经", text.getDataAccess().getBook(text.bookId).bookName);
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
		assertTrue(readerView(reader).pageLoader.getText(), readerView(reader).pageLoader.getText().contains("段落编号300"));
	}
}
