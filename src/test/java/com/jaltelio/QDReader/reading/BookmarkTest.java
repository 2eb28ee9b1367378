package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bookmarks of a local book: added from the reader menu, listed, jumped to and deleted in the directory panel. */
@RunWith(AppTestRunner.class)
public class BookmarkTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void addListJumpAndDeleteBookmark() throws Exception {
		Activity reader = open(txtBook("marks.txt", StandardCharsets.UTF_8));
		TextReadActivity text = (TextReadActivity) reader;
		View page = readerView(reader).getChildAt(0);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		tap(reader, page.getWidth() - 10, page.getHeight() - 100);
		int marked = offset(reader);
		String markedText = readerView(reader).pageLoader.getBookmarkText();
		clickMenu(reader, R.id.readermenu_bookmark);
		assertEquals(1, text.getDataAccess().getBookmarks(text.bookId).size());

		tap(reader, 10, 100);
		tap(reader, 10, 100);
		assertEquals(0, offset(reader));
		clickMenu(reader, R.id.readermenu_dir);
		reader.findViewById(R.id.v3_bookdirectory_title_bookmark).performClick();
		idle(300);
		ListView list = (ListView) reader.findViewById(R.id.bookdirectorylist);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppTestSupport.describe(list).contains(markedText));
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(700);
		assertEquals(marked, offset(reader));

		clickMenu(reader, R.id.readermenu_dir);
		reader.findViewById(R.id.v3_bookdirectory_title_bookmark).performClick();
		idle(300);
		list.getChildAt(0).performLongClick();
		idle(300);
		ShadowAlertDialog menu = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(0); // 删除选中书签
		idle(300);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(300);
		assertEquals(0, text.getDataAccess().getBookmarks(text.bookId).size());
		assertEquals(0, list.getAdapter().getCount());
	}
}
