package com.jaltelio.QDReader.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.DailyReadingActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Daily reading, opened by the shelf's notice line: one book a day from the daily group, each opening its book page. */
@RunWith(AppTestRunner.class)
public class DailyReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void showsDailyBooksAndOpensOne() throws Exception {
		MainActivity main = OnlineSupport.startMain();
		main.findViewById(R.id.main_btn1).performClick();
		// the shelf's notice line, from the server's config: today's daily book
		OnlineSupport.waitUntil(() -> main.findViewById(R.id.noticepush_text) != null && main.findViewById(R.id.noticepush_text).isShown(), 10000);
		TextView notice = (TextView) main.findViewById(R.id.noticepush_text);
		assertEquals("每日一读：《城南旧事录》", notice.getText().toString());
		notice.performClick();
		Intent opened = shadowOf(OnlineSupport.app()).getNextStartedActivity();
		assertEquals(DailyReadingActivity.class.getName(), opened.getComponent().getClassName());
		DailyReadingActivity daily = (DailyReadingActivity) AppTestSupport.launch(opened);
		Gallery gallery = (Gallery) daily.findViewById(R.id.gallery);
		OnlineSupport.waitUntil(() -> gallery.getAdapter() != null, 10000);
		assertEquals(3, gallery.getAdapter().getCount());
		View today = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("城南旧事录", ((TextView) today.findViewById(R.id.bookname)).getText().toString());
		today.findViewById(R.id.dailyreading_btn).performClick();
		Intent book = shadowOf(OnlineSupport.app()).getNextStartedActivity();
		assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1003, book.getIntExtra("QDBookId", 0));
	}
}
