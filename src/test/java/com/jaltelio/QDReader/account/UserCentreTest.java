package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader_C2851753.R;

import bookserver.BookServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre: the profile from the server, the nickname change and the logs. */
@RunWith(AppTestRunner.class)
public class UserCentreTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void profileShowsNicknameBalanceAndTickets() throws Exception {
		BookServer.setBalance(AccountSteps.USER_ID, 1500);
		View profile = AccountSteps.profile(AccountSteps.loggedIn());

		assertEquals("书币:1500", AccountSteps.text(profile, R.id.bookstore_usercenter_balance));
		assertEquals("月票数:2", AccountSteps.text(profile, R.id.bookstore_usercenter_monthvote));
		assertEquals("主站推荐票:5", AccountSteps.text(profile, R.id.main_ticket));
	}

	@Test
	public void nicknameChangesOnceOnly() throws Exception {
		String account = "nick" + System.nanoTime() % 100000;
		MainActivity main = AccountSteps.registered(account);
		View profile = AccountSteps.profile(main);
		assertEquals(account, AccountSteps.text(profile, R.id.bookstore_usercenter_nickname));

		profile.findViewById(R.id.bookstore_usercenter_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText name = (EditText) popup.getContentView().findViewById(R.id.nickname_edittext);
		name.setText("新名" + account);
		name.getOnFocusChangeListener().onFocusChange(name, false);
		View usable = popup.getContentView().findViewById(R.id.nickname_useable);
		assertTrue(AccountSteps.idleUntil(() -> usable.getVisibility() == View.VISIBLE, 5000));
		popup.getContentView().findViewById(R.id.btn_commit).performClick();
		assertTrue(AccountSteps.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.text(profile, R.id.bookstore_usercenter_nickname).startsWith("新名"), 5000));

		profile.findViewById(R.id.bookstore_usercenter_img).performClick();
		PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("昵称只能修改一次", AccountSteps.text(again.getContentView(), R.id.nickname_notify_text));
		assertEquals(View.GONE, again.getContentView().findViewById(R.id.btn_commit).getVisibility());
	}

	/** Enters a card's exchange code through the profile's entry and waits for the server's answer. */
	private static boolean exchange(View profile, String code) throws InterruptedException {
		profile.findViewById(R.id.read_card_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup row = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		((EditText) row.getChildAt(0)).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return AccountSteps.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("兑换成功"), 10000);
	}

	/** A prepaid card's exchange code, entered from the profile, goes into the balance. */
	@Test
	public void exchangeCodeAddsToBalance() throws Exception {
		BookServer.setBalance(AccountSteps.USER_ID, 0);
		String code = "CARD" + System.nanoTime();
		BookServer.issueCard(code, 300);
		assertTrue(exchange(AccountSteps.profile(AccountSteps.loggedIn()), code));
		assertEquals("兑换成功，获得300起点币", ShadowToast.getTextOfLatestToast());
		assertEquals(300, BookServer.getBalance(AccountSteps.USER_ID));
	}

	/** 升级VIP: the server's refusal greys the button; once enough is charged (a card), the upgrade. */
	@Test
	public void vipUpgradeNeedsEnoughCharged() throws Exception {
		View profile = AccountSteps.profile(AccountSteps.registered("vip" + System.nanoTime() % 100000));
		profile.findViewById(R.id.upgrade).performClick();
		View refused = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.text(refused, R.id.update_text).startsWith("累计充值满1000起点币"), 10000));
		assertFalse(refused.findViewById(R.id.update_layout).isClickable());

		String code = "VIP" + System.nanoTime();
		BookServer.issueCard(code, 1000);
		assertTrue(exchange(profile, code));
		profile.findViewById(R.id.upgrade).performClick();
		View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AccountSteps.idleUntil(() -> "立即升级VIP".equals(AccountSteps.text(offer, R.id.update_text)), 10000));
		offer.findViewById(R.id.update_layout).performClick();
		assertTrue(AccountSteps.idleUntil(() -> "升级成功，您已是VIP会员".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** The browsing record page names the book looked at and when; its row opens that book. */
	@Test
	public void scanRecordRowNamesAndOpensItsBook() throws Exception {
		MainActivity main = AccountSteps.userCentre();
		long seen = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-02").getTime();
		main.getDataAccess().saveScanRecord(1001, "城南旧事录", "林海音", "都市", "生活", 0, seen);
		main.userCenterView.setScanMode(1);
		ListView list = (ListView) main.userCenterView.scanRecordView.findViewById(R.id.lstBooklist);
		int row = list.getHeaderViewsCount();
		View item = list.getAdapter().getView(row, null, list);
		assertEquals("城南旧事录", AccountSteps.text(item, R.id.bookstore_booklist_item_name));
		assertEquals("2026-03-02看过", AccountSteps.text(item, R.id.bookstore_booklist_item_time));
		list.performItemClick(item, row, 0);
		assertEquals(1001, AppTestSupport.waitForStartedActivity(2000).getIntExtra("QDBookId", 0));
	}

	/** A log entry of the profile opens its list in the user centre. */
	private static ListView logList(MainActivity main, int entry) throws InterruptedException {
		main.userCenterView.profileView.findViewById(entry).performClick();
		ListView list = (ListView) main.userCenterView.findViewById(R.id.lstBooklist);
		TextView empty = (TextView) main.userCenterView.findViewById(R.id.txtEmpty);
		AccountSteps.idleUntil(() -> !"加载中...".equals(empty.getText().toString()) || list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
		return list;
	}

	@Test
	public void consumeLogListsPurchaseAndChargeLogIsEmpty() throws Exception {
		String account = "log" + System.nanoTime() % 1000000;
		MainActivity main = AccountSteps.registered(account);
		BuyActivity buy = (BuyActivity) AppTestSupport.launch(BuySteps.readUntilBuyScreen(BuySteps.openInReader(BuySteps.BOOK)));
		BuyChapterView page = BuySteps.chapterPage(buy);
		BookServer.setBalance(BookServer.getUserId(account), 100);
		page.findViewById(R.id.btnBuyChapter).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AccountSteps.idleUntil(buy::isFinishing, 10000));
		int spent = 100 - BookServer.getBalance(BookServer.getUserId(account));

		// What the balance paid: the chapter bought here, and any the auto-buy took after it.
		AccountSteps.profile(main);
		AccountSteps.idle(1000);
		ListView consumed = logList(main, R.id.bookstore_usercenter_history);
		List<String> names = new ArrayList<String>();
		int total = 0;
		ListAdapter rows = ((HeaderViewListAdapter) consumed.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, consumed);
			names.add(AccountSteps.text(row, R.id.bookstore_consumelog_item_name));
			total += Integer.parseInt(AccountSteps.text(row, R.id.bookstore_consumelog_item_price).replace("起点币", ""));
		}
		assertTrue(names.toString(), names.contains("山海剑歌 1章"));
		assertEquals(spent, total);

		main.userCenterView.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		logList(main, R.id.bookstore_usercenter_chargelog);
		assertEquals("暂无充值记录", AccountSteps.text(main.userCenterView, R.id.txtEmpty));
	}
}
