package com.jaltelio.QDReader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Search from the find tab: hot words, keywords, the no-result path, the filter screen. */
@RunWith(AppTestRunner.class)
public class SearchTest {

	/** The find tab's search box opens the search screen. */
	static SearchMainActivity openSearch() throws Exception {
		return (SearchMainActivity) AppTestSupport.launch(searchBoxTapped());
	}

	/** Taps the find tab's search box; what it starts. */
	static Intent searchBoxTapped() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		StoreSupport.waitUntil(() -> false, 500);
		shadowOf(main.getApplication()).clearNextStartedActivities();
		View box = main.findViewById(R.id.search_keyword_edittext);
		long now = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(SearchMainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static void search(SearchMainActivity search, String keyword) {
		((EditText) search.findViewById(R.id.search_keyword_edittext)).setText(keyword);
		search.findViewById(R.id.searchview_btn).performClick();
	}

	/** Hot words come from the server; a hot word searches for itself and lists what it matches. */
	@Test
	public void hotWordSearchesItself() throws Exception {
		SearchMainActivity search = openSearch();
		View root = search.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(root, "山海剑歌", 10000));
		StoreSupport.viewShowing(root, "山海剑歌").performClick();
		assertTrue(StoreSupport.lists(root, "山海剑歌", 10000));
		assertFalse(StoreSupport.lists(root, "星河旅人"));
		assertEquals("山海剑歌", search.getDataAccess().getSearchKeys()[0]);
	}

	/** The related words under the hot words come from the server; a word searches for itself. */
	@Test
	public void relatedWordSearchesItself() throws Exception {
		SearchMainActivity search = openSearch();
		View root = search.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(root, "剑道", 10000));
		StoreSupport.viewShowing(root, "剑道").performClick();
		assertTrue(StoreSupport.lists(root, "山海剑歌", 10000));
		assertFalse(StoreSupport.lists(root, "星河旅人"));
	}

	/** A server that takes the requests but does not answer them does not hold up the search screen. */
	@Test
	public void searchOpensWhileServerDoesNotAnswer() throws Exception {
		Intent next = searchBoxTapped();
		AppTestSupport.stopServer();
		try (ServerSocket silent = new ServerSocket(80)) {
			long start = System.currentTimeMillis();
			SearchMainActivity search = (SearchMainActivity) AppTestSupport.launch(next);
			long took = System.currentTimeMillis() - start;
			assertTrue("the screen took " + took + " ms to open", took < 15000);
			assertEquals("返回", ((TextView) search.findViewById(R.id.searchview_btn)).getText().toString());
		} finally {
			AppTestSupport.startServer();
		}
	}

	/** A keyword nothing matches shows the recommended books instead. */
	@Test
	public void noResultShowsRecommendations() throws Exception {
		SearchMainActivity search = openSearch();
		View root = search.getWindow().getDecorView();
		search(search, "没有这本书");
		assertTrue(StoreSupport.shows(root, "没有找到与 “没有这本书” 相关的结果", 10000));
		assertTrue(StoreSupport.lists(root, "城南旧事录", 10000));
		assertTrue(StoreSupport.lists(root, "星河旅人"));
	}

	/** With an empty box the button reads 返回 and closes the screen, searching nothing. */
	@Test
	public void emptyBoxClosesInsteadOfSearching() throws Exception {
		SearchMainActivity search = openSearch();
		search.findViewById(R.id.searchview_btn).performClick();
		assertTrue(search.isFinishing());
		assertEquals(0, search.getDataAccess().getSearchKeys().length);
	}

	/**
	 * A typed keyword (an author's name) lists that author's books; the filter screen builds a
	 * RequestUrl from the search's filter and the search reruns with it.
	 */
	@Test
	public void keywordThenFilterScreenRequestUrl() throws Exception {
		SearchMainActivity search = openSearch();
		View root = search.getWindow().getDecorView();
		search(search, "林远舟");
		assertTrue(StoreSupport.lists(root, "星河旅人", 10000));
		assertFalse(StoreSupport.lists(root, "城南旧事录"));
		search.findViewById(R.id.bigSearch_fliter).performClick();
		Intent filterIntent = shadowOf(search).getNextStartedActivityForResult().intent;
		assertNotNull(filterIntent.getStringExtra("BigSearchFilterJson"));
		Activity filter = AppTestSupport.launch(filterIntent);
		View filterRoot = filter.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(filterRoot, "已完本(1)", 5000));
		StoreSupport.viewShowing(filterRoot, "已完本(1)").performClick();
		filter.findViewById(R.id.big_search_fliter_commit_btn).performClick();
		assertTrue(filter.isFinishing());
		Intent result = shadowOf(filter).getResultIntent();
		String requestUrl = result.getStringExtra("RequestUrl");
		assertTrue(requestUrl, requestUrl.contains("action=1"));
		shadowOf(search).receiveResult(filterIntent, Activity.RESULT_OK, result);
		assertTrue(StoreSupport.waitUntil(() -> !StoreSupport.lists(root, "星河旅人"), 10000));
		assertTrue(StoreSupport.lists(root, "山海剑歌"));
	}
}
