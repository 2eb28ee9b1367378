package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.ui.bookmenu.AutoBuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader_C2851753.R;

import bookserver.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a VIP chapter the reader reaches: refused without balance, bought with it, then read. */
@RunWith(AppTestRunner.class)
public class BuyChapterTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	private static void confirmBuy(BuyChapterView page) throws InterruptedException {
		page.findViewById(R.id.btnBuyChapter).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("批量订阅", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void vipChapterRefusedWithoutBalanceThenBoughtAndRead() throws Exception {
		BookServer.setBalance(AccountSteps.USER_ID, 0);
		AccountSteps.loggedIn();
		TextReadActivity reader = BuySteps.openInReader(BuySteps.BOOK);
		Intent buyIntent = BuySteps.readUntilBuyScreen(reader);
		assertNotNull("the reader asks to buy", buyIntent);
		BuyActivity buy = (BuyActivity) AppTestSupport.launch(buyIntent);
		BuyChapterView page = BuySteps.chapterPage(buy);
		int chapterId = buy.chapterId;

		confirmBuy(page);
		assertTrue(AccountSteps.idleUntil(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(buy.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		page.findViewById(R.id.txtCharge).performClick();
		assertEquals(ChargeMainActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

		BookServer.setBalance(AccountSteps.USER_ID, 100);
		confirmBuy(page);
		assertTrue(AccountSteps.idleUntil(buy::isFinishing, 10000));
		Intent result = shadowOf(buy).getResultIntent();
		assertEquals(3, result.getIntExtra("Type", 0));
		assertTrue(result.getIntegerArrayListExtra("ChapterIdList").contains(chapterId));
		assertTrue(BookServer.getBalance(AccountSteps.USER_ID) < 100);

		shadowOf(reader).receiveResult(buyIntent, Activity.RESULT_OK, result);
		ChapterDatabase chapters = ChapterDatabase.getInstance(reader.app, BuySteps.BOOK, reader.app.getQdUserId());
		assertTrue(AccountSteps.idleUntil(() -> chapters.getChapter(chapterId).isDownloaded == 1, 15000));
		String opening = chapterId == 100203 ? "阿青背着断剑下山" : "阿青终于拔出了完整的剑";
		assertTrue(AccountSteps.idleUntil(() -> String.valueOf(reader.readView.pageLoader.getText()).contains(opening), 10000));
	}

	/**
	 * Reading on fetches the next chapter ahead: a VIP one is refused with the server's answer and
	 * nothing charged, until the buy dialog's check box turns automatic buying on for the book.
	 */
	@Test
	public void readingOnBuysVipChapterOnlyWithAutoBuy() throws Exception {
		String account = "ahead" + System.nanoTime() % 10000;
		AccountSteps.registered(account);
		long userId = BookServer.getUserId(account);
		BookServer.setBalance(userId, 9);
		TextReadActivity reader = BuySteps.openInReader(BuySteps.BOOK);
		Intent buyIntent = BuySteps.readUntilBuyScreen(reader);
		assertNotNull("the reader asks to buy", buyIntent);
		assertTrue(AccountSteps.idleUntil(() -> ShadowToast.showedToast("本章为VIP章节，订阅后才能阅读"), 5000));
		assertEquals(9, BookServer.getBalance(userId));

		BuyActivity buy = (BuyActivity) AppTestSupport.launch(buyIntent);
		BuyChapterView page = BuySteps.chapterPage(buy);
		assertTrue(((CheckBox) page.findViewById(R.id.buychapter_main_autobuy)).isChecked());
		confirmBuy(page);
		assertTrue(AccountSteps.idleUntil(buy::isFinishing, 10000));
		int left = BookServer.getBalance(userId);
		shadowOf(reader).receiveResult(buyIntent, Activity.RESULT_OK, shadowOf(buy).getResultIntent());
		ChapterDatabase chapters = ChapterDatabase.getInstance(reader.app, BuySteps.BOOK, reader.app.getQdUserId());
		assertTrue(AccountSteps.idleUntil(() -> chapters.getChapter(100204).isDownloaded == 1, 15000));
		assertTrue(BookServer.getBalance(userId) < left);
	}

	@Test
	public void autoBuyCheckedOnPurchaseIsListedAndCancelled() throws Exception {
		BookServer.setBalance(AccountSteps.USER_ID, 0);
		MainActivity main = AccountSteps.loggedIn();
		TextReadActivity reader = BuySteps.openInReader(BuySteps.BOOK);
		BuyActivity buy = (BuyActivity) AppTestSupport.launch(BuySteps.readUntilBuyScreen(reader));
		BuyChapterView page = BuySteps.chapterPage(buy);
		BookServer.setBalance(AccountSteps.USER_ID, 100);
		assertTrue("auto-buy is on by default", ((CheckBox) page.findViewById(R.id.buychapter_main_autobuy)).isChecked());
		confirmBuy(page);
		assertTrue(AccountSteps.idleUntil(buy::isFinishing, 10000));

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.main_btn4).performClick();
		Activity more = AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		more.findViewById(R.id.normal_autobuy).performClick();
		AutoBuyActivity autoBuy = (AutoBuyActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		ListView list = (ListView) autoBuy.findViewById(R.id.autobuy_list);
		assertTrue(AccountSteps.idleUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("山海剑歌", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bookName)).getText().toString());

		autoBuy.findViewById(R.id.autobuy_selectall).performClick();
		autoBuy.findViewById(R.id.autobuy_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		View empty = autoBuy.findViewById(R.id.txtEmpty);
		assertTrue(AccountSteps.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
		assertEquals("已成功取消", ShadowToast.getTextOfLatestToast());
	}
}
