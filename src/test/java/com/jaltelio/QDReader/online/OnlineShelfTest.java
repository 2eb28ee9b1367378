package com.jaltelio.QDReader.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.ui.bookmenu.DownloadChapterActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shelf's sync with the user's online shelf. */
@RunWith(AppTestRunner.class)
public class OnlineShelfTest {
	private static final int BOOK = 1002;

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private static MainActivity shelf(boolean signedIn) throws Exception {
		MainActivity main = OnlineSupport.startMain();
		if (signedIn) {
			OnlineSupport.signIn(main);
			// the reader put the book on the online shelf elsewhere (the site, another phone)
			assertEquals(0, new BookDownloader(OnlineSupport.app(), 0).share(BOOK, "", 0, 0));
		}
		main.findViewById(R.id.main_btn1).performClick();
		OnlineSupport.waitUntil(() -> false, 1000);
		main.findViewById(R.id.main_top_btn_edit).performClick();
		main.findViewById(R.id.booksview_editmenu_btn_syncbookcase).performClick();
		return main;
	}

	@Test
	public void syncBringsOnlineShelfBooks() throws Exception {
		shelf(true);
		long user = OnlineSupport.app().getQdUserId();
		OnlineSupport.waitUntil(() -> OnlineSupport.app().getDataAccess().getBookByUser(BOOK, user) != null, 15000);
		BookRecord book = OnlineSupport.app().getDataAccess().getBookByUser(BOOK, user);
		assertEquals("山海剑歌", book.bookName);
		assertEquals("qd", book.type);
		// not downloaded yet: the first open fetches its chapters
		assertEquals(-1, book.status);
	}

	@Test
	public void syncSignedOutIsRefused() throws Exception {
		shelf(false);
		OnlineSupport.waitUntil(() -> ShadowToast.showedToast("登录已失效，请登陆后重试"), 5000);
		assertTrue(ShadowToast.showedToast("登录已失效，请登陆后重试"));
		assertNull(OnlineSupport.app().getDataAccess().getBookByUser(BOOK, 0));
	}

	/** "单章阅读" in the download choice lists the book's chapters under its title, not the chapter read last. */
	@Test
	public void singleChapterChoiceIsTitledWithTheBook() throws Exception {
		MainActivity main = OnlineSupport.startMain();
		BookRecord book = new BookRecord();
		book.qdBookId = BOOK;
		book.bookName = "山海剑歌";
		book.lastReadChapter = book.bookName;
		book.type = "qd";
		book.filePath = main.app.getHelper().getBookDir() + BOOK + ".qd";
		book.qdUserId = main.app.getQdUserId();
		main.getDataAccess().insertBook(book);
		BookRecord stored = main.getDataAccess().getBookByUser(BOOK, main.app.getQdUserId());
		main.getDataAccess().updateBookPosition(stored.bookId, 2, 0, 0, 0.1f, 0, "第二章 出山");

		main.showDownloadDialog(BOOK, false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent open = AppTestSupport.waitForStartedActivity(2000);
		assertEquals(DownloadChapterActivity.class.getName(), open.getComponent().getClassName());
		DownloadChapterActivity chapters = Robolectric.buildActivity(DownloadChapterActivity.class, open).setup().get();
		assertEquals("山海剑歌", ((TextView) chapters.findViewById(R.id.txtbooknames)).getText().toString());
	}
}
