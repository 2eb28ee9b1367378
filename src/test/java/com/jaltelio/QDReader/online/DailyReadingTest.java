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
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Daily reading: one book a day from the daily group, each opening its book page. */
@RunWith(AppTestRunner.class)
public class DailyReadingTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void showsDailyBooksAndOpensOne() throws Exception {
		OnlineSupport.startMain();
		// the Intent the shelf's notice line sends (ads are off in this build, so the line is hidden)
		DailyReadingActivity daily = (DailyReadingActivity) AppTestSupport.launch(new Intent(OnlineSupport.app(), DailyReadingActivity.class));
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
