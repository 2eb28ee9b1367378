package com.jaltelio.QDReader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.UpdateNotifyActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More screen's notices and update reminders. */
@RunWith(AppTestRunner.class)
public class NoticeScreensTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private org.robolectric.android.controller.ServiceController<RemoteService> service;

	/** Android ends the service the test started: its timers stop and its download thread is waited for. */
	@org.junit.After
	public void stopService() {
		if (service != null)
			service.destroy();
	}

	/** The service the main screen starts stores the server's notices; the message screen lists them and deletes one once confirmed. */
	@Test
	public void messagesListedAndOneDeleted() throws Exception {
		MainActivity main = ScreensSupport.main();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RemoteService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(RemoteService.class, started).create().startCommand(0, 1);
		assertTrue(ScreensSupport.waitUntil(() -> main.getDataAccess().getNotifies().size() == 2, 20000));
		Activity messages = ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.normal_message);
		ListView list = (ListView) messages.findViewById(R.id.messagelist);
		String rows = ScreensSupport.rows(list);
		assertTrue(rows, rows.contains("欢迎使用示例阅读器") && rows.contains("《城南旧事录》全本免费"));

		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, main.getDataAccess().getNotifies().size());
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, main.getDataAccess().getNotifies().size());
	}

	private static BookRecord remindedBook(MainActivity main, int qdBookId, String name) {
		BookRecord book = new BookRecord();
		book.qdBookId = qdBookId;
		book.bookName = name;
		book.lastReadChapter = name;
		book.author = "作者" + qdBookId;
		book.type = "qd";
		book.filePath = main.app.getHelper().getBookDir() + qdBookId + ".qd";
		book.bookStatus = "连载";
		book.qdUserId = main.app.getQdUserId();
		book.lastReadTime = System.currentTimeMillis();
		main.getDataAccess().insertBook(book);
		BookRecord stored = main.getDataAccess().getBookByUser(qdBookId, main.app.getQdUserId());
		main.getDataAccess().setUpdateNotify(stored.bookId, 1);
		return stored;
	}

	/** A reminded book the user has read into keeps its title in the row; the chapter read last is not shown as its name. */
	@Test
	public void updateReminderRowNamesTheBookOnceRead() throws Exception {
		MainActivity main = ScreensSupport.main();
		BookRecord book = remindedBook(main, 1003, "山海行记");
		main.getDataAccess().updateBookPosition(book.bookId, 2, 0, 0, 0.1f, 0, "第三章 归途");
		UpdateNotifyActivity screen = (UpdateNotifyActivity) ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.normal_updatenotify);
		ListView list = (ListView) screen.findViewById(R.id.updatenotify_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("山海行记", ((android.widget.TextView) row.findViewById(R.id.bookName)).getText().toString());
	}

	/** Books with reminders are listed; select one, select all, and cancel the selected reminders. */
	@Test
	public void updateRemindersSelectAndCancel() throws Exception {
		MainActivity main = ScreensSupport.main();
		remindedBook(main, 1001, "星河旅人");
		remindedBook(main, 1002, "城南旧事录");
		UpdateNotifyActivity screen = (UpdateNotifyActivity) ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.normal_updatenotify);
		ListView list = (ListView) screen.findViewById(R.id.updatenotify_list);
		String rows = ScreensSupport.rows(list);
		assertTrue(rows, rows.contains("星河旅人") && rows.contains("作者名:作者1002"));

		screen.findViewById(R.id.updatenotify_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择要取消的书籍", ShadowToast.getTextOfLatestToast());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(1, screen.selectedItems.size());
		Button all = (Button) screen.findViewById(R.id.updatenotify_selectall);
		all.performClick();
		assertEquals(2, screen.selectedItems.size());
		assertEquals("取消", all.getText().toString());

		screen.findViewById(R.id.updatenotify_cancel).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已成功取消2本书", ShadowToast.getTextOfLatestToast());
		assertTrue(main.getDataAccess().getUpdateNotifyBooks(main.app.getQdUserId()).isEmpty());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtEmpty).getVisibility());
	}
}
