package com.jaltelio.QDReader.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** Book 1003 (all chapters free): chosen chapters, its last page, the update check after it, praise. */
@RunWith(AppTestRunner.class)
public class ReadingOnlineTest {
	private static final int BOOK = 1003;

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

	private static ChapterDatabase chapters() {
		return ChapterDatabase.getInstance(OnlineSupport.app(), BOOK, OnlineSupport.app().getQdUserId());
	}

	@Test
	public void chosenChaptersDownloadFromTheDirectory() throws Exception {
		MainActivity main = main();
		OnlineSupport.signIn(main);
		OnlineSupport.bindableService();
		Activity page = OnlineSupport.bookPage(main, BOOK);
		OnlineSupport.waitUntil(() -> ((TextView) page.findViewById(R.id.bookstore_showbook_bookname)).length() > 0, 10000);
		// read at once: the book goes on the shelf with its chapter list only
		TextReadActivity reader = OnlineSupport.openReader(page);
		assertEquals(0, chapters().getChapter(100303).isDownloaded);
		reader.readView.openChapterList();
		reader.findViewById(R.id.v3_directory_qd_edit).performClick();
		((ListView) reader.findViewById(R.id.bookdirectorylist)).performItemClick(null, 3, 0);
		shadowOf(OnlineSupport.app()).clearBroadcastIntents();
		reader.findViewById(R.id.v3_directory_qd_redownload).performClick();
		assertTrue(OnlineSupport.waitUntil(() -> OnlineSupport.broadcastSent(RemoteService.ACTION_CHAPTERALLCOMPLETE), 20000));
		Intent done = null;
		for (Intent i : shadowOf(OnlineSupport.app()).getBroadcastIntents())
			if (RemoteService.ACTION_CHAPTERCOMPLETE.equals(i.getAction()))
				done = i;
		assertEquals(100303, ((ChapterItem) done.getParcelableExtra("Chapter")).chapterId);
		assertEquals(1, chapters().getChapter(100303).isDownloaded);
		assertTrue(chapters().getChapterContent(100303).contains("拆迁通知"));
	}

	/** Reads the downloaded book to its end; the reader opens the last-page screen. */
	private static ShowBookLastPageActivity lastPage() throws Exception {
		TextReadActivity reader = OnlineSupport.openReader(OnlineSupport.downloadFromBookPage(main(), BOOK));
		shadowOf(OnlineSupport.app()).clearNextStartedActivities();
		Intent last = null;
		for (int i = 0; i < 8 && last == null; i++) {
			OnlineSupport.tapNext(reader);
			last = shadowOf(OnlineSupport.app()).getNextStartedActivity();
		}
		assertNotNull(last);
		ShowBookLastPageActivity activity = (ShowBookLastPageActivity) AppTestSupport.launch(last);
		OnlineSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.bookstore_showbook_bookname)).length() > 0, 10000);
		return activity;
	}

	@Test
	public void lastPageShowsBookAndTakesUpdateNotice() throws Exception {
		ShowBookLastPageActivity last = lastPage();
		assertEquals(BOOK, last.qdBookId);
		assertEquals("城南旧事录", ((TextView) last.findViewById(R.id.bookstore_showbook_bookname)).getText().toString());
		assertEquals("作者正在努力更新中，敬请期待", ((TextView) last.findViewById(R.id.lastpage_title)).getText().toString());
		last.findViewById(R.id.update_notice_cbx).performClick();
		assertEquals(1, OnlineSupport.app().getDataAccess().getBook(last.bookId).updateNotify);
	}

	@Test
	public void updateCheckNotifiesAndDownloadsNewChapter() throws Exception {
		ShowBookLastPageActivity last = lastPage();
		last.findViewById(R.id.update_notice_cbx).performClick();
		// the first check after the install only marks the time (and brings the messages)
		OnlineSupport.waitUntil(() -> OnlineSupport.app().getDataAccess().getSetting("SettingUpdateBookTimeStamp") != null, 10000);
		NotificationManager notifications = (NotificationManager) OnlineSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("欢迎使用示例阅读器，书城每天都有新书", shadowOf(notifications).getNotification(1).tickerText.toString());
		assertEquals("300", ContentHelper.lookup(OnlineSupport.app().getDataAccess(), "SettingNotifyDelay", null));
		assertNull(shadowOf(notifications).getNotification(BOOK));
		int chapterId = BookServer.addChapter(BOOK, "第四章 新的本子", false, "　　老陈在新本子上写下了第二个故事。");
		try {
			shadowOf(OnlineSupport.app()).clearBroadcastIntents();
			// the service starts again (as on the next start of the app) and checks at once
			OnlineSupport.bindableService();
			assertTrue(OnlineSupport.waitUntil(() -> shadowOf(notifications).getNotification(BOOK) != null, 15000));
			Notification update = shadowOf(notifications).getNotification(BOOK);
			assertEquals("《城南旧事录》有新章节更新", update.tickerText.toString());
			// type 3: the watched book downloads by itself
			assertTrue(OnlineSupport.waitUntil(() -> OnlineSupport.broadcastSent(RemoteService.ACTION_QDCOMPLETE), 20000));
			ChapterDatabase.closeAll();
			assertEquals(1, chapters().getChapter(chapterId).isDownloaded);
		} finally {
			BookServer.removeChapter(BOOK, chapterId);
		}
	}

	/** Lets the reader's sliding panels finish moving: they move as the screen is drawn. */
	private static void settle(TextReadActivity reader) throws Exception {
		OnlineSupport.waitUntil(() -> false, 600);
		View decor = reader.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A tap on the praise mark at the foot of the screen. */
	private static void tapFoot(TextReadActivity reader) throws Exception {
		Display display = reader.getWindowManager().getDefaultDisplay();
		OnlineSupport.tap(reader, display.getWidth() / 2f, display.getHeight() - 30);
	}

	/** A chapter of 1000 words or more is praised at its foot; then its praise shows who praised it. */
	@Test
	public void longChapterIsPraised() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++)
			text.append("　　夜很长，灯火一盏接一盏亮起，老陈把故事一页一页写了下去。\n");
		int chapterId = BookServer.addChapter(BOOK, "第四章 长夜", false, text.toString());
		try {
			TextReadActivity reader = OnlineSupport.openReader(OnlineSupport.downloadFromBookPage(main(), BOOK));
			reader.readView.openChapterList();
			((ListView) reader.findViewById(R.id.bookdirectorylist)).performItemClick(null, 4, 0);
			settle(reader);
			reader.closePanelIfOpen();
			settle(reader);
			tapFoot(reader);
			ShadowDialog.getLatestDialog().findViewById(R.id.praise_dialog_ok_btn).performClick();
			assertTrue(OnlineSupport.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
			tapFoot(reader);
			View praise = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertTrue(OnlineSupport.waitUntil(() -> AppTestSupport.describe(praise).contains("共有 1 位读者赞过本章"), 10000));
		} finally {
			BookServer.removeChapter(BOOK, chapterId);
		}
	}
}
