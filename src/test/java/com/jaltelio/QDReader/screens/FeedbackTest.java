package com.jaltelio.QDReader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.FeedBackForumActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the form from the More screen, the user's list and a thread with its replies. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void submitListAndReplyInThread() throws Exception {
		MainActivity main = ScreensSupport.main();
		AppTestSupport.signIn(main);
		Activity form = ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.other_feedback);
		((EditText) form.findViewById(R.id.etFeedBack)).setText("夜间模式的字太暗了");
		((EditText) form.findViewById(R.id.etContact)).setText("reader01@mail.example");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		Intent listIntent = AppTestSupport.waitForStartedActivity(20000);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

		Activity list = AppTestSupport.launch(listIntent);
		ListView feedback = (ListView) list.findViewById(R.id.feed_back_listview);
		ScreensSupport.waitUntil(() -> feedback.getAdapter() != null && feedback.getAdapter().getCount() > 1, 20000);
		assertTrue(ScreensSupport.rows(feedback).contains("夜间模式的字太暗了"));
		list.findViewById(999).performClick();
		ScreensSupport.waitUntil(() -> feedback.getFooterViewsCount() == 0, 20000);
		assertEquals(1, feedback.getAdapter().getCount());
		assertTrue(ScreensSupport.rows(feedback).contains("夜间模式的字太暗了"));

		feedback.performItemClick(feedback.getChildAt(0), 0, 0);
		Activity forum = AppTestSupport.launch(shadowOf(list).getNextStartedActivity());
		assertEquals(FeedBackForumActivity.class, forum.getClass());
		ListView posts = (ListView) forum.findViewById(R.id.feedback_forum_list);
		ScreensSupport.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0, 20000);
		assertTrue(ScreensSupport.rows(posts).contains("联系方式：reader01@mail.example"));

		forum.findViewById(R.id.feedback_forum_submit).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请输入您要发表的评论", ShadowToast.getTextOfLatestToast());
		((EditText) forum.findViewById(R.id.feedback_forum_edittext)).setText("补充：换成护眼模式也一样");
		forum.findViewById(R.id.feedback_forum_submit).performClick();
		ScreensSupport.waitUntil(() -> ScreensSupport.rows(posts).contains("补充：换成护眼模式也一样"), 20000);
		assertTrue(ScreensSupport.rows(posts).contains("补充：换成护眼模式也一样"));
	}

	/** Signed out, the server refuses the feedback and the form asks for a login. */
	@Test
	public void signedOutFeedbackAsksLogin() throws Exception {
		MainActivity main = ScreensSupport.main();
		Activity form = ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.other_feedback);
		((EditText) form.findViewById(R.id.etFeedBack)).setText("目录打不开");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(20000);
		assertEquals(LoginPopupwindowActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		MainActivity main = ScreensSupport.main();
		Activity form = ScreensSupport.clickOpens(ScreensSupport.more(main), R.id.other_feedback);
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请输入您的意见和建议", ShadowToast.getTextOfLatestToast());
		assertNull(AppTestSupport.waitForStartedActivity(1000));
	}
}
