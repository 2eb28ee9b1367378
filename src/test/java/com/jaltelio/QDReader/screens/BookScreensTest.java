package com.jaltelio.QDReader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.DailyReadingActivity;
import com.jaltelio.QDReader.ui.bookmenu.InteractionActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily list, a book's votes and tickets, and the about screen. */
@RunWith(AppTestRunner.class)
public class BookScreensTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	/** The daily list shows the group's books by day; a book's button opens its page. */
	@Test
	public void dailyReadingOpensBook() throws Exception {
		MainActivity main = ScreensSupport.main();
		Activity daily = AppTestSupport.launch(new Intent(main, DailyReadingActivity.class));
		Gallery gallery = (Gallery) daily.findViewById(R.id.gallery);
		assertTrue(ScreensSupport.waitUntil(() -> gallery.getAdapter() != null, 20000));
		String rows = ScreensSupport.rows(gallery);
		assertTrue(rows, rows.contains("星河旅人") && rows.contains("城南旧事录"));
		gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.dailyreading_btn).performClick();
		Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1001, book.getIntExtra("QDBookId", 0));
	}

	/** A signed-in reader's votes for a book: the ticket tabs with the reader's tickets; a month ticket given, then one too many refused. */
	@Test
	public void interactionVotesMonthTicket() throws Exception {
		MainActivity main = ScreensSupport.main();
		AppTestSupport.signIn(main);
		Activity votes = AppTestSupport.bookTabs(main);
		String screen = AppTestSupport.describe(votes.getWindow().getDecorView());
		assertTrue(screen, screen.contains("推 荐") && screen.contains("月 票"));
		TextView left = (TextView) votes.findViewById(R.id.interaction_yp_count1);
		assertEquals("您当前的剩余月票数 2 张", left.getText().toString());

		votes.findViewById(R.id.interaction_yp_btn).performClick();
		assertTrue(ScreensSupport.waitUntil(() -> left.getText().toString().equals("您当前的剩余月票数 1 张"), 20000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("您已投当前作品 1 张月票", ((TextView) votes.findViewById(R.id.interaction_yp_count2)).getText().toString());

		((Spinner) votes.findViewById(R.id.interaction_yp_spinner)).setSelection(1);
		votes.findViewById(R.id.interaction_yp_btn).performClick();
		assertTrue(ScreensSupport.waitUntil(() -> "月票不足".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("您当前的剩余月票数 1 张", left.getText().toString());
	}

	/**
	 * The book's review tab lists its reviews; a review with replies opens them, and the reader's
	 * reply joins them; the reader's own review is listed after posting.
	 */
	@Test
	public void reviewTabListsRepliesAndPosts() throws Exception {
		MainActivity main = ScreensSupport.main();
		AppTestSupport.signIn(main);
		Activity book = AppTestSupport.bookTabs(main);
		ListView reviews = (ListView) book.findViewById(R.id.showbook_forum_list);
		View replies = openReplies(reviews);
		ListView replyList = (ListView) replies.findViewById(R.id.comment_list);
		String reply = "我也在等更新" + System.nanoTime();
		((EditText) replies.findViewById(R.id.showbook_forum_edittext)).setText(reply);
		replies.findViewById(R.id.showbook_forum_submit).performClick();
		assertTrue(ScreensSupport.waitUntil(() -> ScreensSupport.rows(replyList).contains(reply), 10000));

		String review = "好看" + System.nanoTime();
		((EditText) book.findViewById(R.id.showbook_forum_edittext)).setText(review);
		book.findViewById(R.id.showbook_forum_submit).performClick();
		assertTrue(ScreensSupport.waitUntil(() -> ScreensSupport.rows(reviews).contains(review), 10000));
	}

	/** Opens the replies of the review "星河里的少年" once the review tab lists it; the popup's view. */
	private static View openReplies(ListView reviews) throws Exception {
		assertTrue(ScreensSupport.waitUntil(() -> ScreensSupport.rows(reviews).contains("星河里的少年"), 20000));
		int row = 0;
		while (!AppTestSupport.describe(reviews.getAdapter().getView(row, null, reviews)).contains("星河里的少年"))
			row++;
		reviews.performItemClick(null, row, 0);
		View replies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView replyList = (ListView) replies.findViewById(R.id.comment_list);
		assertTrue(ScreensSupport.waitUntil(() -> ScreensSupport.rows(replyList).contains("同感，第二章最好看。"), 10000));
		return replies;
	}

	/** A reply sent while the server cannot be reached closes the wait dialog and says the reply failed. */
	@Test
	public void replyWithoutServerSaysItFailed() throws Exception {
		MainActivity main = ScreensSupport.main();
		AppTestSupport.signIn(main);
		Activity book = AppTestSupport.bookTabs(main);
		View replies = openReplies((ListView) book.findViewById(R.id.showbook_forum_list));

		AppTestSupport.stopServer();
		try {
			((EditText) replies.findViewById(R.id.showbook_forum_edittext)).setText("我也在等更新");
			replies.findViewById(R.id.showbook_forum_submit).performClick();
			assertTrue(ScreensSupport.waitUntil(() -> "回复失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			AppTestSupport.startServer();
		}
	}

	/** Signed out, the book's votes ask for a login; an unknown book leaves the loading view with a notice. */
	@Test
	public void interactionSignedOutOrUnknownBook() throws Exception {
		MainActivity main = ScreensSupport.main();
		Intent intent = new Intent(main, InteractionActivity.class);
		intent.putExtra("qdbookid", 1001);
		AppTestSupport.launch(intent);
		Intent next = AppTestSupport.waitForStartedActivity(20000);
		assertEquals(LoginPopupwindowActivity.class.getName(), next.getComponent().getClassName());

		AppTestSupport.signIn(main);
		intent.putExtra("qdbookid", 999);
		Activity votes = AppTestSupport.launch(intent);
		assertTrue(ScreensSupport.waitUntil(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(View.VISIBLE, votes.findViewById(R.id.interaction_loading).getVisibility());
	}

	/** About shows the version and the site; following on Weibo authorises (the stand-in asks the server's OAuth service), on Tencent opens its authorisation. */
	@Test
	public void aboutShowsVersionAndFollows() throws Exception {
		MainActivity main = ScreensSupport.main();
		AppTestSupport.signIn(main);
		Activity about = ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.other_about);
		assertEquals("版本：" + main.app.appVersion, ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.about_wangzhi)).getText().toString().contains("c.reader.example"));

		about.findViewById(R.id.btnHelp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先绑定新浪微博或腾讯微博", ShadowToast.getTextOfLatestToast());

		TextView follow = (TextView) about.findViewById(R.id.add_action);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		assertTrue(ScreensSupport.waitUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("已关注", follow.getText().toString());

		about.findViewById(R.id.add_action_t).performClick();
		Intent listen = shadowOf(about).getNextStartedActivity();
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), listen.getComponent().getClassName());
	}
}
