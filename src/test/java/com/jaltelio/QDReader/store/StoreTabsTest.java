package com.jaltelio.QDReader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The store tab of the main screen and the find tab, against the book server replacement. */
@RunWith(AppTestRunner.class)
public class StoreTabsTest {

	/** The store tab of the main screen, then one of its own tabs; the screen's root view. */
	private static View storeTab(MainActivity main, int tab) {
		main.findViewById(R.id.main_btn3).performClick();
		main.findViewById(tab).performClick();
		return main.getWindow().getDecorView();
	}

	/** Recommendations: the cover gallery and the groups; a group opens its books. */
	@Test
	public void recommendTabShowsGroupsAndAGroupsBooks() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn3).performClick();
		View root = main.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(root, "本周强推", 10000));
		assertTrue(StoreSupport.screen(main).contains("城南旧事录"));
		ListView groups = (ListView) main.findViewById(R.id.lstRecommendlist);
		groups.performItemClick(null, groups.getHeaderViewsCount() + 1, 0);
		assertTrue(StoreSupport.lists(root, "山海剑歌", 10000));
		assertFalse(StoreSupport.lists(root, "城南旧事录"));
	}

	/** Channel: picking a category lists that category's books. */
	@Test
	public void channelTabListsTheChosenCategory() throws Exception {
		MainActivity main = StoreSupport.main();
		View root = storeTab(main, R.id.bookstore_btn2);
		assertTrue(StoreSupport.waitUntil(() -> StoreSupport.listShowing(root, "科幻") != null, 10000));
		ListView categories = StoreSupport.listShowing(root, "科幻");
		categories.performItemClick(null, StoreSupport.positionOf(categories, "科幻"), 0);
		assertTrue(StoreSupport.lists(root, "星河旅人", 10000));
		assertFalse(StoreSupport.lists(root, "城南旧事录"));
	}

	/** Top lists: the first list by all clicks; another list from the panel. */
	@Test
	public void topTabShowsRankings() throws Exception {
		MainActivity main = StoreSupport.main();
		View root = storeTab(main, R.id.bookstore_btn3);
		assertTrue(StoreSupport.lists(root, "总点击：", 10000));
		ListView tops = StoreSupport.listShowing(root, "总推荐榜");
		tops.performItemClick(null, StoreSupport.positionOf(tops, "总推荐榜"), 0);
		assertTrue(StoreSupport.lists(root, "总推荐：", 10000));
		assertFalse(StoreSupport.lists(root, "总点击："));
	}

	/** Unit books: the books sold by unit, with their sales. */
	@Test
	public void unitTabListsBooksSoldByUnit() throws Exception {
		MainActivity main = StoreSupport.main();
		View root = storeTab(main, R.id.bookstore_btn4);
		assertTrue(StoreSupport.lists(root, "已销售86本", 15000));
		assertFalse(StoreSupport.lists(root, "山海剑歌"));
	}

	/** A book row of a store list opens that book's page. */
	@Test
	public void storeRowOpensBookPage() throws Exception {
		MainActivity main = StoreSupport.main();
		View root = storeTab(main, R.id.bookstore_btn3);
		assertTrue(StoreSupport.lists(root, "总点击：", 10000));
		shadowOf(main.getApplication()).clearNextStartedActivities();
		ListView books = StoreSupport.listShowing(root, "星河旅人");
		books.performItemClick(null, StoreSupport.positionOf(books, "星河旅人"), 0);
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(ShowBookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, next.getIntExtra("QDBookId", 0));
	}

	/** Find page: banner, notes; its first button opens the hot books of TopId 24. */
	@Test
	public void findPageAndHotBooks() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		View root = main.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(root, "完本推荐：《山海剑歌》", 10000));
		shadowOf(main.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.image1).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertEquals(HotBookActivity.class.getName(), next.getComponent().getClassName());
		HotBookActivity hot = (HotBookActivity) AppTestSupport.launch(next);
		View hotRoot = hot.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(hotRoot, "书城神作", 5000));
		assertTrue(StoreSupport.lists(hotRoot, "总推荐：", 10000));
	}

	/** Hot books whose next page cannot be fetched: a notice says loading failed and the footer offers more again. */
	@Test
	public void hotBooksNextPageWithoutServer() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		assertTrue(StoreSupport.shows(main.getWindow().getDecorView(), "完本推荐：《山海剑歌》", 10000));
		shadowOf(main.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.image1).performClick();
		HotBookActivity hot = (HotBookActivity) AppTestSupport.launch(AppTestSupport.waitForStartedActivity(5000));
		assertTrue(StoreSupport.lists(hot.getWindow().getDecorView(), "总推荐：", 10000));
		ListView books = (ListView) hot.findViewById(R.id.lstBooklist);
		View footerRow = books.getAdapter().getView(books.getAdapter().getCount() - 1, null, books);
		TextView footer = (TextView) footerRow.findViewById(R.id.bookstore_booklist_footer_name);

		AppTestSupport.stopServer();
		try {
			footerRow.performClick();
			assertEquals("加载中...", footer.getText().toString());
			assertTrue(StoreSupport.waitUntil(() -> "点击加载更多".equals(footer.getText().toString()), 10000));
			assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			AppTestSupport.startServer();
		}
	}

	/** The find page's filter button: every book, then only finished ones after the popup's choice. */
	@Test
	public void findPageFilterScreen() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		shadowOf(main.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.image5).performClick();
		Activity filter = AppTestSupport.launch(AppTestSupport.waitForStartedActivity(5000));
		View root = filter.getWindow().getDecorView();
		assertTrue(StoreSupport.lists(root, "城南旧事录", 10000));
		filter.findViewById(R.id.bookstore_category_filter).performClick();
		View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		StoreSupport.viewShowing(popup, "已完本").performClick();
		popup.findViewById(R.id.bookstore_category_popup_ok_btn).performClick();
		assertTrue(StoreSupport.waitUntil(() -> !StoreSupport.lists(root, "城南旧事录") && StoreSupport.lists(root, "山海剑歌"), 10000));
		assertFalse(StoreSupport.lists(root, "星河旅人"));
	}

	/** The find page's latest-updates button lists books by update; its store button opens the unit page. */
	@Test
	public void findPageLatestAndStoreButtons() throws Exception {
		MainActivity main = StoreSupport.main();
		main.findViewById(R.id.main_btn5).performClick();
		shadowOf(main.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.image4).performClick();
		Intent next = AppTestSupport.waitForStartedActivity(5000);
		assertTrue(next.getStringExtra("URL").contains("GetNewUpdateBooks.ashx"));
		Activity latest = AppTestSupport.launch(next);
		assertTrue(StoreSupport.shows(latest.getWindow().getDecorView(), "最近更新", 5000));
		assertTrue(StoreSupport.lists(latest.getWindow().getDecorView(), "星河旅人", 10000));
		main.findViewById(R.id.image6).performClick();
		assertTrue(StoreSupport.lists(main.getWindow().getDecorView(), "已销售86本", 15000));
		assertFalse(main.findViewById(R.id.bookstore_btn4).isEnabled());
	}
}
