package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.AboutActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** Weibo and Tencent Weibo authorisation from the About screen, bound to the signed-in account. */
@RunWith(AppTestRunner.class)
public class WeiboTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** More (the "更多" tab), then its About row. */
	private static AboutActivity about(MainActivity main) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.main_btn4).performClick();
		Activity more = AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
		more.findViewById(R.id.other_about).performClick();
		return (AboutActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(2000));
	}

	/**
	 * The Tencent authorisation page the activity opened redirects to the app's redirect uri with
	 * the granted token, and its result goes back to the activity.
	 */
	private static void grantTencent(Activity from, String token, String openId) throws Exception {
		Intent page = shadowOf(from).getNextStartedActivityForResult().intent;
		Activity authorize = AppTestSupport.launch(page);
		WebView view = (WebView) ((ViewGroup) authorize.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"http://reader.example/#access_token=" + token + "&openid=" + openId + "&expires_in=3600");
		assertTrue(authorize.isFinishing());
		shadowOf(from).receiveResult(page, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
	}

	@Test
	public void weiboFollowAuthorisesAndBindsToken() throws Exception {
		AboutActivity about = about(AccountSteps.loggedIn());
		TextView follow = (TextView) about.findViewById(R.id.add_action);
		assertEquals("加关注", follow.getText().toString());

		follow.performClick();
		assertTrue(AccountSteps.idleUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("已关注", follow.getText().toString());
		assertNotNull(BookServer.getSinaToken(AccountSteps.USER_ID));
		assertEquals(BookServer.getSinaToken(AccountSteps.USER_ID),
				about.getSharedPreferences("com_weibo_sdk_android", 0).getString("token", null));
	}

	/** About's share (its help button) after binding Weibo shares the app itself: BookId 0, the typed text kept. */
	@Test
	public void sharingTheAppFromAboutAfterBinding() throws Exception {
		AboutActivity about = about(AccountSteps.loggedIn());
		about.findViewById(R.id.add_action).performClick();
		assertTrue(AccountSteps.idleUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		about.findViewById(R.id.btnHelp).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享", shadowOf(share).getTitle().toString());
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AccountSteps.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		List<String> shares = BookServer.getShares(AccountSteps.USER_ID);
		assertEquals("0|我正在用" + about.getString(R.string.app_name) + "看书，推荐给你！|1|0", shares.get(shares.size() - 1));
	}

	/** A book's comment tab shares to Weibo: its sign-on authorises the same way and binds a new token. */
	@Test
	public void commentTabSinaAuthorisesAndBindsToken() throws Exception {
		MainActivity main = AccountSteps.loggedIn();
		String before = BookServer.getSinaToken(AccountSteps.USER_ID);
		View sina = AppTestSupport.bookTabs(main).findViewById(R.id.sina);
		sina.performClick();
		assertTrue(AccountSteps.idleUntil(() -> Integer.valueOf(R.drawable.sina_small_icon_bright).equals(sina.getTag()), 10000));
		assertNotEquals(before, BookServer.getSinaToken(AccountSteps.USER_ID));
	}

	/** The comment tab's Tencent mark: the authorisation page, then the open id saved for the account. */
	@Test
	public void commentTabTencentAuthorisesAndSavesOpenId() throws Exception {
		Activity book = AppTestSupport.bookTabs(AccountSteps.loggedIn());
		View qq = book.findViewById(R.id.qq);
		qq.performClick();
		grantTencent(book, "tx77", "op77");
		assertEquals(Integer.valueOf(R.drawable.tencent_small_icon_bright), qq.getTag());
		assertTrue(AccountSteps.idleUntil(() -> "op77".equals(BookServer.getTencentOpenId(AccountSteps.USER_ID)), 5000));
	}

	@Test
	public void tencentListenAuthorisesInPageAndSyncsToken() throws Exception {
		AboutActivity about = about(AccountSteps.loggedIn());
		TextView listen = (TextView) about.findViewById(R.id.add_action_t);
		listen.performClick();
		grantTencent(about, "tx42", "op7");

		assertEquals("已收听", listen.getText().toString());
		assertTrue(AccountSteps.idleUntil(() -> "tx42".equals(BookServer.getTencentToken(AccountSteps.USER_ID)), 5000));
	}

	@Test
	public void signedOutAboutOnlyTellsToSignIn() throws Exception {
		AccountSteps.signedOut();
		AboutActivity about = about((MainActivity) AppTestSupport.startAppUntil(MainActivity.class, 20000));
		about.findViewById(R.id.add_action).performClick();
		assertEquals("你尚未登录起点账户", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		about.findViewById(R.id.add_action_t).performClick();
		assertEquals(null, shadowOf(about).getNextStartedActivityForResult());
	}
}
