package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import bookserver.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user centre: the profile from the server, the nickname change and the logs. */
@RunWith(RobolectricTestRunner.class)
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
}
