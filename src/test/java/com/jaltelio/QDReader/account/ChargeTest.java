package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.alipay.AlipayChargeActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader.ui.bookmenu.IAPActivity;
import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;
import com.jaltelio.QDReader_C2851753.R;

import bookserver.BookServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Charging from the user centre: the list of charge modes and each mode's screen, never paid. */
@RunWith(AppTestRunner.class)
public class ChargeTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The user centre's "充值" opens the charge screen; its list comes from the server. */
	private static ChargeMainActivity chargeScreen() throws Exception {
		View profile = AccountSteps.profile(AccountSteps.loggedIn());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		profile.findViewById(R.id.bookstore_usercenter_charge).performClick();
		ChargeMainActivity charge = (ChargeMainActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		AccountSteps.idleUntil(() -> mode(charge, "移动话费支付") != null, 10000);
		return charge;
	}

	private static View mode(Activity charge, String name) {
		ViewGroup groups = (ViewGroup) charge.findViewById(R.id.add_layout);
		for (int i = 0; i < groups.getChildCount(); i++) {
			ViewGroup group = (ViewGroup) groups.getChildAt(i);
			for (int j = 1; j < group.getChildCount(); j++) {
				View item = group.getChildAt(j);
				if (name.equals(((TextView) item.findViewById(R.id.charge_name)).getText().toString())) {
					return item;
				}
			}
		}
		return null;
	}

	private static Activity open(ChargeMainActivity charge, String name) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		mode(charge, name).performClick();
		return AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
	}

	@Test
	public void chargeListComesFromServerAndIsSaved() throws Exception {
		ChargeMainActivity charge = chargeScreen();
		ViewGroup groups = (ViewGroup) charge.findViewById(R.id.add_layout);

		assertEquals(2, groups.getChildCount());
		assertEquals("支付宝", ((TextView) ((ViewGroup) groups.getChildAt(0)).getChildAt(0)).getText().toString());
		assertTrue(mode(charge, "储蓄卡充值") != null);
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		assertTrue(new File(app.getHelper().getDataPath() + "Charge.json").exists());
	}

	/**
	 * The Alipay screen shows the signed-in account and the code's own amount check refuses 0; a
	 * valid amount gets its order from the server over https, and the wallet answers unpaid.
	 */
	@Test
	public void alipayOrderGoesToWalletWhichAnswersUnpaid() throws Exception {
		Activity alipay = open(chargeScreen(), "支付宝快捷支付");
		assertEquals(AlipayChargeActivity.class, alipay.getClass());
		assertEquals("充值账户:" + AccountSteps.ACCOUNT, ((TextView) alipay.findViewById(R.id.user)).getText().toString());

		((EditText) alipay.findViewById(R.id.other)).setText("0");
		alipay.findViewById(R.id.pay).performClick();
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

		BookServer.setBalance(AccountSteps.USER_ID, 0);
		((EditText) alipay.findViewById(R.id.other)).setText("");
		alipay.findViewById(R.id.yibai).performClick();
		alipay.findViewById(R.id.pay).performClick();
		assertTrue(AccountSteps.idleUntil(() -> "支付失败。交易状态码:6001".equals(AccountSteps.dialogMessage()), 10000));
		assertEquals(0, BookServer.getBalance(AccountSteps.USER_ID));
	}

	@Test
	public void depositCardOpensModeUrlWithAmount() throws Exception {
		Activity card = open(chargeScreen(), "储蓄卡充值");
		assertEquals(DepositCardChargeActivity.class, card.getClass());

		card.findViewById(R.id.yibai).performClick();
		card.findViewById(R.id.pay).performClick();
		Intent browser = shadowOf(card).getNextStartedActivity();
		assertEquals("http://m.books.example/Charge/DepositCard.aspx?type=debit&amount=100", browser.getStringExtra("Url"));
	}

	@Test
	public void mobileChargeShowsNoIapOrders() throws Exception {
		Activity iap = open(chargeScreen(), "移动话费支付");
		assertEquals(IAPActivity.class, iap.getClass());
		assertTrue(AccountSteps.idleUntil(() -> AppTestSupport.describe(iap.getWindow().getDecorView()).contains("暂无订单"), 5000));
	}
}
