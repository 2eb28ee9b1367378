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

	@Test
	public void monthBagBoughtFromRentPage() throws Exception {
		String account = "rent" + System.nanoTime() % 1000000;
		AccountSteps.registered(account);
		long userId = BookServer.getUserId(account);
		Intent buyIntent = BuySteps.readUntilBuyScreen(BuySteps.openInReader(1001));
		BookServer.setBalance(userId, 2000);
		BuyActivity buy = (BuyActivity) AppTestSupport.launch(buyIntent);
		BuySteps.chapterPage(buy);

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		rentPage(buy).findViewById(R.id.btnBuyMonthPackage).performClick();
		ShadowActivity.IntentForResult request = shadowOf(buy).getNextStartedActivityForResult();
		RentMonthActivity month = (RentMonthActivity) AppTestSupport.launch(request.intent);
		assertEquals("余额：2000 点", AccountSteps.text(month.getWindow().getDecorView(), R.id.rent_month_balance));
		TableLayout table = (TableLayout) month.findViewById(R.id.tableBuyNewBag);
		RadioButton fiveBooks = (RadioButton) ((TableRow) table.getChildAt(0)).getChildAt(0);
		assertEquals("10元月租包 (5册)", fiveBooks.getText().toString());
		fiveBooks.performClick();
		View submit = month.findViewById(R.id.btnSubmit);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		assertTrue(month.isFinishing());

		shadowOf(buy).receiveResult(request.intent, shadowOf(month).getResultCode(), shadowOf(month).getResultIntent());
		assertTrue(AccountSteps.idleUntil(() -> "购买书包完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1000, BookServer.getBalance(userId));
	}
}
