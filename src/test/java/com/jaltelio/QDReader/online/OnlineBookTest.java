package com.jaltelio.QDReader.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import a.BookListHandler;
import bookserver.BookServer;

/** An online book from its page: onto the shelf, downloaded through RemoteService, read. */
@RunWith(AppTestRunner.class)
public class OnlineBookTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void stopServices() {
		OnlineSupport.stopServices();
	}

	private static MainActivity main() throws Exception {
		return OnlineSupport.startMain();
	}

	@Test
	public void downloadButtonPutsBookOnBothShelves() throws Exception {
		OnlineSupport.downloadFromBookPage(main(), OnlineSupport.BOOK);
		long user = OnlineSupport.app().getQdUserId();
		BookRecord local = OnlineSupport.app().getDataAccess().getBookByUser(OnlineSupport.BOOK, user);
		assertEquals("qd", local.type);
		assertEquals("星河旅人", local.bookName);
		JSONArray remote = new BookDownloader(OnlineSupport.app(), 0).fetchBookCase(-1, 1, 0);
		assertTrue(remote.toString().contains("\"BookId\":" + OnlineSupport.BOOK));
	}

	@Test
	public void signedOutAddAsksForLogin() throws Exception {
		Activity page = OnlineSupport.bookPage(main(), OnlineSupport.BOOK);
		OnlineSupport.waitUntil(() -> ((TextView) page.findViewById(R.id.bookstore_showbook_bookname)).length() > 0, 10000);
		shadowOf(OnlineSupport.app()).clearNextStartedActivities();
		page.findViewById(R.id.bookstore_showbook_download).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(10000);
		assertEquals(LoginPopupwindowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(null, OnlineSupport.app().getDataAccess().getBookByUser(OnlineSupport.BOOK, 0));
	}

	@Test
	public void serviceDownloadsFreeChaptersIntoChapterDatabase() throws Exception {
		OnlineSupport.downloadFromBookPage(main(), OnlineSupport.BOOK);
		assertTrue(OnlineSupport.broadcastSent(RemoteService.ACTION_BOOKADDED));
		assertTrue(OnlineSupport.broadcastSent(RemoteService.ACTION_QDCOMPLETE));
		ChapterDatabase db = ChapterDatabase.getInstance(OnlineSupport.app(), OnlineSupport.BOOK, OnlineSupport.app().getQdUserId());
		assertEquals(6, db.getChapters().size());
		for (Object o : db.getChapters()) {
			ChapterItem c = (ChapterItem) o;
			// unpaid VIP chapters stay behind their purchase
			assertEquals(c.chapterName, c.isVip == 0 ? 1 : 0, c.isDownloaded);
		}
		assertTrue(db.getChapterContent(100101).contains("沈舟醒来"));
	}

	@Test
	public void readerOpensDownloadedBookAndTurnsToNextChapter() throws Exception {
		Activity page = OnlineSupport.downloadFromBookPage(main(), OnlineSupport.BOOK);
		TextReadActivity reader = OnlineSupport.openReader(page);
		assertEquals(OnlineSupport.BOOK, reader.book.qdBookId);
		assertEquals(100102, OnlineSupport.turnPage(reader));
	}

	@Test
	public void unpaidVipChapterGoesToBuy() throws Exception {
		Activity page = OnlineSupport.downloadFromBookPage(main(), OnlineSupport.BOOK);
		TextReadActivity reader = OnlineSupport.openReader(page);
		shadowOf(OnlineSupport.app()).clearNextStartedActivities();
		Intent buy = null;
		for (int i = 0; i < 5 && buy == null; i++) {
			OnlineSupport.turnPage(reader);
			buy = shadowOf(OnlineSupport.app()).getNextStartedActivity();
		}
		assertNotNull(buy);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(100104, buy.getIntExtra("ChapterId", 0));
		ChapterDatabase db = ChapterDatabase.getInstance(OnlineSupport.app(), OnlineSupport.BOOK, OnlineSupport.app().getQdUserId());
		assertFalse(db.getChapter(100104).isDownloaded == 1);
	}

	@Test
	public void boughtVipChapterDownloadsAndReadsDecrypted() throws Exception {
		MainActivity main = main();
		OnlineSupport.signIn(main);
		long user = OnlineSupport.app().getQdUserId();
		// the reader bought the first VIP chapter of book 1002 earlier, and has no coins left
		BookServer.setBalance(user, 100);
		assertEquals(0, new BookDownloader(OnlineSupport.app(), 1002).buyChapters(100203, 0, 0, "").getInt("Result"));
		BookServer.setBalance(user, 0);
		TextReadActivity reader = OnlineSupport.openReader(OnlineSupport.downloadFromBookPageSignedIn(main, 1002));
		shadowOf(OnlineSupport.app()).clearNextStartedActivities();
		String text = "";
		for (int i = 0; i < 4 && !text.contains("背着断剑下山"); i++) {
			OnlineSupport.turnPage(reader);
			text = String.valueOf(reader.readView.pageLoader.getText());
		}
		assertTrue(text, text.contains("三年后，阿青背着断剑下山"));
		assertNull(shadowOf(OnlineSupport.app()).getNextStartedActivity());
		// only the bought chapter came down: reading on cannot subscribe the next without coins
		ChapterDatabase db = ChapterDatabase.getInstance(OnlineSupport.app(), 1002, user);
		assertEquals(1, db.getChapter(100203).isDownloaded);
		assertEquals(0, db.getChapter(100204).isDownloaded);
	}

	@Test
	public void chosenVipChapterUnpaidAsksToChargeFirst() throws Exception {
		TextReadActivity reader = OnlineSupport.openReader(OnlineSupport.downloadFromBookPage(main(), OnlineSupport.BOOK));
		reader.readView.openChapterList();
		reader.findViewById(R.id.v3_directory_qd_edit).performClick();
		// the list's first row is its header: row 4 is the fourth chapter, 100104 (VIP)
		((ListView) reader.findViewById(R.id.bookdirectorylist)).performItemClick(null, 4, 0);
		shadowOf(OnlineSupport.app()).clearBroadcastIntents();
		reader.findViewById(R.id.v3_directory_qd_redownload).performClick();
		// the preparing spinner shows first; the refusal comes when the server has answered
		OnlineSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 10000);
		assertEquals("余额不足，请充值！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(OnlineSupport.broadcastSent(RemoteService.ACTION_CHAPTERCOMPLETE));
		assertEquals(0, ChapterDatabase.getInstance(OnlineSupport.app(), OnlineSupport.BOOK, OnlineSupport.app().getQdUserId()).getChapter(100104).isDownloaded);
	}

	@Test
	public void batchSettingDownloadsBoughtVipChaptersInBatches() throws Exception {
		MainActivity main = main();
		OnlineSupport.signIn(main);
		long user = OnlineSupport.app().getQdUserId();
		BookServer.setBalance(user, 100);
		assertEquals(0, new BookDownloader(OnlineSupport.app(), OnlineSupport.BOOK).buyChapters(100106, 0, 0, "").getInt("Result"));
		BookServer.setBalance(user, 0);
		// 更多 → 批量下载VIP章节
		main.findViewById(R.id.main_btn4).performClick();
		Activity more = AppTestSupport.launch(shadowOf(OnlineSupport.app()).getNextStartedActivity());
		CheckBox batch = (CheckBox) more.findViewById(R.id.normal_downloadmutil);
		if (batch.isChecked())
			batch.performClick();
		batch.performClick();
		assertEquals("1", ContentHelper.lookup(OnlineSupport.app().getDataAccess(), "SettingDownloadVipContentMutil", "0"));
		OnlineSupport.downloadFromBookPageSignedIn(main, OnlineSupport.BOOK);
		ChapterDatabase db = ChapterDatabase.getInstance(OnlineSupport.app(), OnlineSupport.BOOK, user);
		assertEquals(1, db.getChapter(100106).isDownloaded);
		assertEquals(0, db.getChapter(100105).isDownloaded);
		byte[] text = BookListHandler.decryptChapter(OnlineSupport.BOOK, 100106, db.getVipChapterContent(100106), user, OnlineSupport.app().secretKey);
		assertTrue(new String(text, "UTF-8").contains("深夜，通讯器里传来"));
	}
}
