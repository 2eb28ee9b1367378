package com.jaltelio.QDReader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ContentWrite;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.DataAccess.WriteOperation;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;

import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings and book rows through ReaderDataAccess and the app's ContentProvider. */
@RunWith(AppTestRunner.class)
public class DataAccessTest {

	private static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	private static BookRecord book(int qdBookId, String name) {
		BookRecord book = new BookRecord();
		book.qdBookId = qdBookId;
		book.bookName = name;
		book.type = "qd";
		book.qdUserId = 7;
		book.filePath = "/books/" + name;
		return book;
	}

	@Test
	public void settingSavedOnTheMainScreenIsReadBackAndOutlivesItsClosing() throws Exception {
		AppTestSupport.startServer();
		ActivityController<MainActivity> main = AppTestSupport.startMain();
		ContentHelper.store(main.get().getDataAccess(), "SettingFont", "kai.ttf");
		assertEquals("kai.ttf", ContentHelper.lookup(main.get().getDataAccess(), "SettingFont", ""));
		main.pause().stop().destroy();
		assertEquals("kai.ttf", ContentHelper.lookup(app().getDataAccess(), "SettingFont", ""));
	}

	@Test
	public void settingRules_overwriteQuotesAndMissingKeyDefault() {
		ReaderDataAccess data = app().getDataAccess();
		ContentHelper.store(data, "SettingLineHeight", "3");
		ContentHelper.store(data, "SettingLineHeight", "5");
		assertEquals("5", ContentHelper.lookup(data, "SettingLineHeight", "3"));
		ContentHelper.store(data, "SettingNick", "O'Neil");
		assertEquals("O'Neil", ContentHelper.lookup(data, "SettingNick", ""));
		assertEquals("0", ContentHelper.lookup(data, "SettingNoSuchKey", "0"));
		assertNull(data.getSetting("SettingNoSuchKey"));

		ContentHelper.store(data, "SettingUserToken", "kept");
		data.deleteReadSettings();
		assertEquals("3", ContentHelper.lookup(data, "SettingLineHeight", "3"));
		assertEquals("kept", ContentHelper.lookup(data, "SettingUserToken", ""));
	}

	@Test
	public void recordListsCarryTheirOrderAndLimitInThePath() {
		ReaderDataAccess data = app().getDataAccess();
		for (int i = 1; i <= 21; i++) {
			data.saveShakeRecord(i, "Book" + i, "A", "C", "R", "S", 1000 + i);
		}
		ArrayList records = data.getShakeRecords();
		assertEquals(20, records.size());
		assertEquals("Book21", ((com.jaltelio.QDReader.model.DownloadRecord) records.get(0)).bookName);
	}

	@Test
	public void bookRowIsInsertedListedUpdatedAndDeleted() {
		ReaderDataAccess data = app().getDataAccess();
		assertTrue(data.insertBook(book(1001, "First")));
		ArrayList books = data.queryBooks("QDBookId=1001", 7);
		assertEquals(1, books.size());
		BookRecord stored = (BookRecord) books.get(0);
		assertEquals("First", stored.bookName);

		stored.bookName = "Renamed";
		assertTrue(data.updateBook(stored));
		assertEquals("Renamed", ((BookRecord) data.queryBooks("QDBookId=1001", -1).get(0)).bookName);

		assertTrue(data.deleteBook(stored.bookId));
		assertEquals(0, data.queryBooks("QDBookId=1001", 7).size());
		assertFalse(data.deleteBook(stored.bookId));
	}

	@Test
	public void bookRules_sameBookOfOneUserOnlyOnceOtherUserApart() {
		ReaderDataAccess data = app().getDataAccess();
		assertTrue(data.insertBook(book(2002, "Twice")));
		assertFalse(data.insertBook(book(2002, "Twice")));
		BookRecord other = book(2002, "Twice");
		other.qdUserId = 8;
		assertTrue(data.insertBook(other));
		assertEquals(1, data.queryBooks("QDBookId=2002", 7).size());
		assertEquals(2, data.queryBooks("QDBookId=2002", -1).size());
		// merging user 7's shelf moves only user 7's row
		ContentValues merged = new ContentValues();
		merged.put("QDBookId", 2002);
		merged.put("CategoryId", 4);
		ArrayList books = new ArrayList();
		books.add(merged);
		data.updateBookCategories(books, 7);
		assertEquals(4, ((BookRecord) data.queryBooks("QDBookId=2002", 7).get(0)).categoryId);
		assertEquals(0, ((BookRecord) data.queryBooks("QDBookId=2002", 8).get(0)).categoryId);
	}

	@Test
	public void batchCommitsInOrderAndRollsBackWhenAWriteFails() {
		ReaderDataAccess data = app().getDataAccess();
		String base = app().getContentUri();
		BookRecord filed = book(3003, "Filed");
		filed.categoryId = 5;
		data.insertBook(filed);
		data.deleteCategory(5);
		assertEquals(0, ((BookRecord) data.queryBooks("QDBookId=3003", 7).get(0)).categoryId);

		ArrayList writes = new ArrayList();
		ContentValues values = new ContentValues();
		values.put("Key", "SettingInBatch");
		values.put("Value", "1");
		writes.add(new ContentWrite(Uri.parse(base + "setting"), WriteOperation.Insert, values, null));
		writes.add(new ContentWrite(Uri.parse(base + "execsql"), WriteOperation.Delete, null, "update nosuchtable set x=1"));
		data.executeBatch(writes);
		assertNull(data.getSetting("SettingInBatch"));

		writes.remove(1);
		data.executeBatch(writes);
		assertEquals("1", ContentHelper.lookup(data, "SettingInBatch", "0"));
	}
}
