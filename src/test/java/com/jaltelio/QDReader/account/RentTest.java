package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** Renting a month bag from the buy screen's rent page. */
@RunWith(AppTestRunner.class)
public class RentTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The buy screen's rent page, brought up with its tab. */
	private static RentUnitView rentPage(BuyActivity buy) throws InterruptedException {
		buy.findViewById(R.id.buy_unit_rent).performClick();
		AccountSteps.idle(1000);
		ViewGroup pages = (ViewGroup) buy.findViewById(R.id.dragableSpace);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof RentUnitView) {
				return (RentUnitView) pages.getChildAt(i);
			}
		}
		return null;
	}

	/** The rent page's month-bag button opens RentMonthActivity; the bag of the given place is chosen there. */
	private static RentMonthActivity chooseMonthBag(BuyActivity buy, int bag, String name) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		rentPage(buy).findViewById(R.id.btnBuyMonthPackage).performClick();
		RentMonthActivity month = (RentMonthActivity) AppTestSupport.launch(shadowOf(buy).peekNextStartedActivityForResult().intent);
		TableLayout table = (TableLayout) month.findViewById(R.id.tableBuyNewBag);
		RadioButton choice = (RadioButton) ((TableRow) table.getChildAt(0)).getChildAt(bag);
		assertEquals(name, choice.getText().toString());
		choice.performClick();
		return month;
	}

	/** Each bag on sale (TypeId 1: 5 books, 2: 10 books) is refused with too little balance and bought with its price. */
	@Test
	public void eachMonthBagRefusedWithTooLittleAndBoughtWithEnough() throws Exception {
		String[] names = { "10元月租包 (5册)", "18元月租包 (10册)" };
		int[] prices = { 1000, 1800 };
		for (int bag = 0; bag < names.length; bag++) {
			String account = "rent" + bag + System.nanoTime() % 100000;
			AccountSteps.registered(account);
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			long userId = BookServer.getUserId(account);
			Intent buyIntent = BuySteps.readUntilBuyScreen(BuySteps.openInReader(1001));
			BookServer.setBalance(userId, prices[bag] - 1);
			BuyActivity buy = (BuyActivity) AppTestSupport.launch(buyIntent);
			BuySteps.chapterPage(buy);
			RentMonthActivity month = chooseMonthBag(buy, bag, names[bag]);
			assertEquals(View.GONE, month.findViewById(R.id.btnSubmit).getVisibility());
			assertEquals("阅币不足,请先充值", AccountSteps.text(month.getWindow().getDecorView(), R.id.rent_month_expire));

			BookServer.setBalance(userId, prices[bag]);
			buy = (BuyActivity) AppTestSupport.launch(buyIntent);
			BuySteps.chapterPage(buy);
			month = chooseMonthBag(buy, bag, names[bag]);
			View submit = month.findViewById(R.id.btnSubmit);
			assertEquals(View.VISIBLE, submit.getVisibility());
			submit.performClick();
			assertTrue(month.isFinishing());
			ShadowActivity.IntentForResult request = shadowOf(buy).getNextStartedActivityForResult();
			shadowOf(buy).receiveResult(request.intent, shadowOf(month).getResultCode(), shadowOf(month).getResultIntent());
			assertTrue(AccountSteps.idleUntil(() -> "购买书包完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertEquals(0, BookServer.getBalance(userId));
		}
	}
}
