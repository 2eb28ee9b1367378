package com.jaltelio.QDReader.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.service.remote.RemoteService;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader_C2851753.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps to a VIP chapter: the book downloaded from its page, read until the reader asks to buy. */
final class BuySteps {
	/** A book with two free chapters, then two VIP ones (ids 100203, 100204). */
	static final int BOOK = 1002;

	private BuySteps() {
	}

	/** RemoteService (the download service) as Android hands it to whoever binds it. */
	static void downloadService() {
		RemoteService service = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1).get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(RuntimeEnvironment.getApplication(), RemoteService.class), service.onBind(intent));
	}

	private static boolean sent(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** The book's page: its download button puts it on the shelf, its read button opens the reader. */
	static TextReadActivity openInReader(int bookId) throws Exception {
		downloadService();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", bookId);
		Activity page = AppTestSupport.launch(intent);
		AccountSteps.idleUntil(() -> ((TextView) page.findViewById(R.id.bookstore_showbook_bookname)).length() > 0, 10000);
		page.findViewById(R.id.bookstore_showbook_download).performClick();
		AccountSteps.idleUntil(() -> sent(RemoteService.ACTION_QDCOMPLETE), 20000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		page.findViewById(R.id.bookstore_showbook_addbookcase).performClick();
		TextReadActivity reader = (TextReadActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(10000));
		AccountSteps.idle(500);
		return reader;
	}

	/** Turns pages (volume-down) until the reader reaches a VIP chapter and opens the buy screen. */
	static Intent readUntilBuyScreen(TextReadActivity reader) throws Exception {
		for (int i = 0; i < 30; i++) {
			reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
			AccountSteps.idle(300);
			org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(reader).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent().getClassName().equals(BuyActivity.class.getName())) {
				return next.intent;
			}
		}
		return null;
	}

	/** The chapter page of the buy screen, loaded. */
	static BuyChapterView chapterPage(BuyActivity buy) throws InterruptedException {
		AccountSteps.idleUntil(() -> find(buy) != null && ((TextView) find(buy).findViewById(R.id.txtPrice)).length() > 0, 10000);
		return find(buy);
	}

	private static BuyChapterView find(BuyActivity buy) {
		ViewGroup pages = (ViewGroup) buy.findViewById(R.id.dragableSpace);
		for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if (page instanceof BuyChapterView) {
				return (BuyChapterView) page;
			}
		}
		return null;
	}
}
